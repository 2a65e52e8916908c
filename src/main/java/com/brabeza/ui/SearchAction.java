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
        if (null == SPVFrame.Y())
            Logger.e(text);
        SPVFrame.beginAction();
        final String keyword = SPVFrame.X().R.getText();
        if (keyword.length() > 0) {
            final String processedKeyword = keyword.replace(',', ' ').replace('"', ' ').trim();
            final int dateFormat = SPVFrame.X().S.getSelectedIndex();
            SPVFrame.a(SPVFrame.Y().m());
            final String f = Settings.g().d();
            final String format = StringUtils.b(f);
            Vector results = SPVFrame.Z().a(processedKeyword, dateFormat, format, SPVFrame.Y());
            if (results.size() != 0) {
                SPVFrame.performAction(7, new ResultSet(results, 0, -1));
                if (Config.c != 0) 
                    Logger.e(text);
            } else {
                Logger.e(text);
            }
        }
        SPVFrame.endAction();
    }
    
    private static final String text = decode("");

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
