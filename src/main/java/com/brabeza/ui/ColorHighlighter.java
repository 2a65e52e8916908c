package com.brabeza.ui;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ColorHighlighter extends DefaultHighlighter {
    
    protected static final Highlighter.HighlightPainter defaultPainter = new ColorPainter(null);

    protected Highlighter.HighlightPainter painter;

    public ColorHighlighter(Color color) {
        this.painter = (color == null)?defaultPainter:new ColorPainter(color);
    }

    public Object highlight(int p0, int p1) throws BadLocationException {
        return addHighlight(p0, p1, painter);
    }

    @Override
    public void setDrawsLayeredHighlights(boolean newValue) {
        if (newValue == false) {
            throw new IllegalArgumentException(text);
        }
        super.setDrawsLayeredHighlights(true);
    }
    
    private static final String text = decode("");

    // reverses the XOR obfuscation of a string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 96;
                break;
            case 1:
                key = 120;
                break;
            case 2:
                key = 64;
                break;
            case 3:
                key = 68;
                break;
            default:
                key = 14;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
