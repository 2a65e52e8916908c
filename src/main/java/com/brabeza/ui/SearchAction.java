/*
 * Runs a keyword search over the loaded schedule and passes any matches on as a ResultSet. Without
 * a schedule it only logs; otherwise the search runs between beginAction and endAction.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SearchAction extends AbstractAction {
    
    final SPVFrame frame;
     
    SearchAction(SPVFrame frame, String name, Icon icon) {
        super(name, icon);
        this.frame = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (null == SPVFrame.getSchedule()) {
            Logger.info(text);
            return;
        }
        SPVFrame.beginAction();
        final String keyword = frame.searchField.getText();
        if (keyword.length() > 0) {
            // Commas and double quotes become spaces and the ends are trimmed, so the input "a,b",
            // quotes included, becomes a b. A keyword made only of such characters passes the
            // length check above and is searched as an empty string.
            final String processedKeyword = keyword.replace(',', ' ').replace('"', ' ').trim();
            // Both the index of the chosen search format and the preference's format value are
            // handed to the search.
            final int dateFormat = frame.searchFormat.getSelectedIndex();
            final String format = Preferences.formatType().getValue();
            Vector results = ResultSet.search(processedKeyword, dateFormat, format, SPVFrame.getSchedule());
            if (results.size() != 0) {
                // Matches are passed to the frame wrapped in a ResultSet built with 0 and -1; when
                // Config.c is non-zero the info message is shown as well.
                SPVFrame.performAction(7, new ResultSet(results, 0, -1));
                if (Config.c != 0) 
                    Logger.showMessage(Logger.INFO, text);
            } else {
                Logger.showMessage(Logger.INFO, text);
            }
        }
        SPVFrame.endAction();
    }
    
    private static final String text = "No task matches the keyword.";

    // reverses the XOR obfuscation of a string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 16;
                break;
            case 1:
                key = 56;
                break;
            case 2:
                key = 23;
                break;
            case 3:
                key = 85;
                break;
            default:
                key = 37;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
