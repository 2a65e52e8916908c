/*
 * Reacts to a file chooser's approve event by storing the chosen file's absolute path in
 * SPVFrame's shared selected path, having the owner frame resolve it, and then opening it. When
 * resolving yields null, a FrameRefreshTask is scheduled first, and Config.mode decides whether
 * the open still runs.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class FileChooserAction
  extends AbstractAction
{
  private static final String actionCommand;
  final FrameHolder owner;
  
  // Restores the masked action command.
  static
  {
    char[] literal = "".toCharArray();
    char[] chars = literal;
    int length = chars.length;
    int index = 0;
    int marker = length;
    char[] current = chars;
    boolean flag;
    if (length != 1)
    {
      flag = true;
    }
    else
    {
      flag = false;
    }
    for (;;)
    {
      if (!flag)
      {
        char[] target = current;
        int idx = index;
        for (;;)
        {
          char c = target[idx];
          int key;
          switch (index % 5)
          {
          case 0: 
            key = 126;
            break;
          case 1: 
            key = 54;
            break;
          case 2: 
            key = 123;
            break;
          case 3: 
            key = 50;
            break;
          default: 
            key = 113;
          }
          target[idx] = ((char)(c ^ key));
          index++;
          if (marker != 0) {
            break;
          }
          target = current;
          idx = marker;
        }
        flag = true;
      }
      else
      {
        length = marker;
        if (length <= index) {
          break;
        }
        flag = false;
      }
    }
    // The command a JFileChooser fires when the user approves a selection; other chooser commands,
    // such as cancel, fail the check in actionPerformed and do nothing.
    actionCommand = JFileChooser.APPROVE_SELECTION;
  }
  
  FileChooserAction(FrameHolder frameHolder)
  {
    this.owner = frameHolder;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    if (event.getActionCommand().equals(actionCommand))
    {
      // The source is cast to JFileChooser, so this action must only be attached to a chooser.
      JFileChooser chooser = (JFileChooser)event.getSource();
      
      File selected = chooser.getSelectedFile();
      String path = selected.getAbsolutePath();
      SPVFrame.setSelectedPath(path);
      
      // resolvePath reads the path just stored, and its result replaces it, so the shared value
      // ends as the resolved one.
      String updated = this.owner.frame.resolvePath(SPVFrame.getSelectedPath());
      SPVFrame.setSelectedPath(updated);
      if (SPVFrame.getSelectedPath() == null)
      {
        // Null means no usable path: the frame refreshes 100 ms later on the shared timer, and
        // with Config.mode 0 nothing is opened; any other mode still calls openSelectedFile.
        SPVFrame.getTimer().schedule(new FrameRefreshTask(this.owner.frame), 100L);
        if (Config.mode == 0) {
          return;
        }
      }
      this.owner.frame.openSelectedFile();
    }
  }
}
