package com.brabeza.ui;

/**
 * Writes text into a date pattern so that it shows as it is.
 */
public class TextCodec
{
    /**
     * Quotes the letters of a text for a SimpleDateFormat pattern; other characters stay as they are.
     */
    public static String quoteLetters(String text)
    {
        StringBuilder pattern = new StringBuilder();
        boolean quoted = false;
        for (char c : text.toCharArray())
        {
            // Only ASCII letters are pattern letters; every other character passes through
            // unquoted.
            boolean letter = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
            // A quote is written as a doubled quote; a quoted run still open is closed first.
            if (c == '\'')
            {
                if (quoted)
                {
                    pattern.append('\'');
                    quoted = false;
                }
                pattern.append("''");
                continue;
            }
            // Quoting toggles at each switch between letters and non-letters: "d-m" becomes
            // 'd'-'m'.
            if (letter != quoted)
            {
                pattern.append('\'');
                quoted = letter;
            }
            pattern.append(c);
        }
        // Closes a quoted run left open at the end of the text.
        if (quoted)
        {
            pattern.append('\'');
        }
        return pattern.toString();
    }
}
