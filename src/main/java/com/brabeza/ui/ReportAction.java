/*
 * Opens a report address built from fixed parts plus the encoded path of the application's data
 * file, handing it to AppUtil.loadPath whenever the action fires.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReportAction extends AbstractAction {
  /**
   * Each entry has a fixed role: index 0 is the base, passed through Config.getText; index 2 is
   * the report path; index 1 is the marker placed before the data.
   */
  private static final String[] commands;
  final ToolbarHost owner;
  
  static
  {
    String[] decoded = new String[3];
    decoded[0] = "https://www.brabeza.com";
    decoded[1] = "?key=";
    decoded[2] = "/spv/report";
    commands = decoded;
  }
  
  ReportAction(ToolbarHost holder)
  {
    this.owner = holder;
  }
  
  // Restores a masked constant: each char is xored with a five-value rolling key.
  private static String decode(String literal)
  {
    char[] chars = literal.toCharArray();
    int index = 0;
    while (index < chars.length)
    {
      int key;
      switch (index % 5)
      {
      case 0: 
        key = 35;
        break;
      case 1: 
        key = 76;
        break;
      case 2: 
        key = 2;
        break;
      case 3: 
        key = 22;
        break;
      default: 
        key = 111;
      }
      chars[index] = ((char)(chars[index] ^ key));
      index++;
    }
    return new String(chars).intern();
  }
  
  public void actionPerformed(ActionEvent event)
  {
    StringBuffer buffer = new StringBuffer();
    // The order is base, then report path, then marker, then the encoded data-file path. Swapping
    // appends would put the marker before the path.
    String baseUrl = Config.getText(commands[0]);
    buffer.append(baseUrl).append(commands[2]);
    // The data-file path is passed through Flags.encode before being appended, rather than being
    // added raw.
    String reportData = Flags.encode(AppUtil.getDataFilePath());
    buffer.append(commands[1]).append(reportData);
    
    String url = buffer.toString();
    AppUtil.loadPath(url);
  }
}
