package com.brabeza.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One date format of the MPX code table: its pattern, its label and its code.
 */
public class DateFormatter
{
    private final String pattern;
    private final String label;
    private final int code;

    public DateFormatter(String pattern, String label, int code)
    {
        this.pattern = pattern;
        this.label = label;
        this.code = code;
    }

    public String getPattern()
    {
        return pattern;
    }

    public String getLabel()
    {
        return label;
    }

    public int getCode()
    {
        return code;
    }

    /** Formats a date in this format. */
    public String format(Date date)
    {
        // A new SimpleDateFormat is built on every call, as one instance is not meant to be shared
        // between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Formats a date given as its milliseconds since 1970 in this format. */
    public String formatMillis(String millis)
    {
        // Surrounding spaces are trimmed; text that is not a number throws NumberFormatException,
        // and null throws NullPointerException.
        return format(new Date(Long.parseLong(millis.trim())));
    }
}
