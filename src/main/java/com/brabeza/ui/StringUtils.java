package com.brabeza.ui;

import java.util.Date;

/**
 * Text helpers.
 */
public class StringUtils
{
    /** A date in the preferred date format, "" for none. */
    public static String formatDate(Date date)
    {
        // Both the format and what a missing date gives come from DateFormats.
        return DateFormats.format(date);
    }
}
