/*
 * An action that opens the help pages when triggered: it passes a fixed help-page path through
 * Config.getText and hands whatever comes back to AppUtil.loadPath.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends AbstractAction {
    
    final HelpHandler owner;
    
    HelpAction(HelpHandler owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The constant is not opened directly but looked up first, so the path actually loaded is
        // the one Config.getText returns for it.
        AppUtil.loadPath(Config.getText(text));
    }
    
    private static final String text = "help/index.html";

    // reverses the XOR obfuscation of a string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 11;
                break;
            case 1:
                key = 96;
                break;
            case 2:
                key = 38;
                break;
            case 3:
                key = 96;
                break;
            default:
                key = 69;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
