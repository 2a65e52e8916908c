package com.brabeza.ui;

/**
 * Text look-up of keyed strings, and the date separators the user can choose.
 */
public class StringDecoder
{
    /** The date separators offered in the preferences. */
    public static final String[] separators = { "/", "-", "." };

    /**
     * Returns the text of a key. While no translation ships, the text of a key is the key itself.
     */
    public static String decode(String key)
    {
        // The look-up itself is made by Config.
        return Config.getText(key);
    }

    /**
     * Tells whether a text holds something to show: not null and not only blanks.
     */
    public static boolean isValid(String text)
    {
        // trim removes spaces, tabs and other control characters, so text such as " \t " is not
        // valid.
        return text != null && text.trim().length() > 0;
    }
}
