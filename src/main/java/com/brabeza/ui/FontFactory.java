package com.brabeza.ui;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A component drawn with the application's font, and the source of that font.
 */
public class FontFactory extends JComponent
{
    /**
     * The application's default font: the one set up at the start, else the label font.
     */
    public static Font getDefaultFont()
    {
        Font font = AppUtil.getFont();
        if (font == null)
        {
            // Used before a font is set up; the look and feel may have no label font either,
            // giving null.
            font = UIManager.getFont("Label.font");
        }
        return font;
    }
}
