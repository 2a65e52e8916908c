package com.brabeza.ui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import com.brabeza.DateFormat;
import com.brabeza.FilterValueProvider;

/**
 * The date formats that the user can choose, and the preferred one that every date shown goes
 * through. The choices are the MPX formats of {@link MpxDateFormats} in the order of their codes,
 * with day, month and year in the order of a format type ("DMY", "MDY" or "YMD") and the
 * preferred separator.
 */
public class DateFormats
{
    public static final String DAY_MONTH_YEAR = "DMY";
    public static final String MONTH_DAY_YEAR = "MDY";
    public static final String YEAR_MONTH_DAY = "YMD";

    /**
     * The date format in use: the open schedule's own while the preferences take it from the
     * schedule, else the preferred one.
     */
    public static SimpleDateFormat getDateFormat()
    {
        FilterValueProvider schedule = SPVFrame.getFilterValueProvider();
        // Both must hold: with no schedule open, the preferred format is used even while the
        // preference is set to follow the schedule.
        if (Preferences.autoFlag().getValue() && schedule != null)
        {
            DateFormat own = schedule.getDateFormat();
            DateFormat.Order order = own.getOrder();
            // USA gives MDY, ISO gives YMD, and any other order gives DMY.
            String type = order == DateFormat.Order.USA ? MONTH_DAY_YEAR
                    : order == DateFormat.Order.ISO ? YEAR_MONTH_DAY : DAY_MONTH_YEAR;
            // The schedule's format value is used as an MPX code, and the schedule's own separator
            // then replaces the preferred one that getFormat wrote.
            return new SimpleDateFormat(withSeparator(getFormat(own.getValue(), type), own.getDateSeparator()));
        }
        // A new format is built on every call, so a changed preference applies at once.
        return new SimpleDateFormat(Preferences.dateFormat().getValue());
    }

    /** A date in the preferred date format, "" for none. */
    public static String format(Date date)
    {
        if (date == null)
        {
            return "";
        }
        return getDateFormat().format(date);
    }

    /**
     * The pattern of a format for a format type, with the preferred separator.
     *
     * @param index the MPX code of a format in the table, else the index of a format among the
     *              samples (the two agree up to code 17, the table has no codes 18 and 19)
     * @param type  the format type
     */
    public static String getFormat(int index, String type)
    {
        // A code missing from the table falls back to a position in the sample list; a position
        // past its end makes get throw IndexOutOfBoundsException.
        DateFormatter formatter = MpxDateFormats.get(index);
        if (formatter == null)
        {
            formatter = MpxDateFormats.getFormatters().get(index);
        }
        return adapt(formatter.getPattern(), type, Preferences.dateSeparator().getValue());
    }

    /** The index of the preferred format among the samples of the preferred type, or -1. */
    public static int getSelectedIndex()
    {
        String type = Preferences.formatType().getValue();
        String separator = Preferences.dateSeparator().getValue();
        String preferred = Preferences.dateFormat().getValue();
        List<DateFormatter> formatters = MpxDateFormats.getFormatters();
        for (int i = 0; i < formatters.size(); i++)
        {
            // The match is on the pattern text, so a stored format that differs in any character
            // from every adapted sample gives -1.
            if (adapt(formatters.get(i).getPattern(), type, separator).equals(preferred))
            {
                return i;
            }
        }
        return -1;
    }

    /** Today in the default format (day, month and year in figures) for a format type. */
    public static String getDefaultSample(String type)
    {
        DateFormatter formatter = MpxDateFormats.get(MpxDateFormats.ddMmYyCode);
        String pattern = adapt(formatter.getPattern(), type, Preferences.dateSeparator().getValue());
        return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }

    /** A date in every format, for a format type, with the preferred separator. */
    public static Vector<String> getSamples(Date date, String type)
    {
        String separator = Preferences.dateSeparator().getValue();
        Vector<String> samples = new Vector<String>();
        // The samples follow the order of getFormatters, so a sample's index is the index that
        // getSelectedIndex and getFormat take.
        for (DateFormatter formatter : MpxDateFormats.getFormatters())
        {
            samples.add(new SimpleDateFormat(adapt(formatter.getPattern(), type, separator)).format(date));
        }
        return samples;
    }

    /** Today in every format, for the preferred format type. */
    public static Vector<String> getSamples()
    {
        return getSamples(Calendar.getInstance().getTime(), Preferences.formatType().getValue());
    }

    /**
     * Writes a separator in place of the separators of a pattern (those that the user can choose),
     * outside quoted text.
     */
    static String withSeparator(String pattern, String separator)
    {
        StringBuilder result = new StringBuilder();
        boolean quoted = false;
        for (char c : pattern.toCharArray())
        {
            // The quote toggles before the test, so the quote itself and everything up to the
            // closing quote is copied unchanged.
            if (c == '\'')
            {
                quoted = !quoted;
            }
            if (!quoted && Config.indexOf(StringDecoder.separators, String.valueOf(c)) > -1)
            {
                result.append(TextCodec.quoteLetters(separator));
            }
            else
            {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Puts the day, month and year fields of a pattern in the order of a format type and writes
     * the separator in place of "/".
     */
    static String adapt(String pattern, String type, String separator)
    {
        List<String> tokens = new ArrayList<String>();
        int i = 0;
        while (i < pattern.length())
        {
            char c = pattern.charAt(i);
            int j = i + 1;
            if (c == '\'')
            {
                // Quoted text up to and including the closing quote is one token.
                while (j < pattern.length() && pattern.charAt(j) != '\'')
                {
                    j++;
                }
                // An unclosed quote ends the token at the end of the pattern instead of past it.
                j = Math.min(j + 1, pattern.length());
            }
            else if (Character.isLetter(c))
            {
                // A run of one letter is one token, as in "dd", "MM", "yyyy"; any other character
                // is a token of its own.
                while (j < pattern.length() && pattern.charAt(j) == c)
                {
                    j++;
                }
            }
            tokens.add(pattern.substring(i, j));
            i = j;
        }

        List<Integer> positions = new ArrayList<Integer>();
        String day = null, month = null, year = null;
        for (int t = 0; t < tokens.size(); t++)
        {
            // Every token has at least one character, since j starts at i + 1. Quoted tokens begin
            // with a quote and so are never taken for fields.
            char c = tokens.get(t).charAt(0);
            if (c == 'd' || c == 'M' || c == 'y')
            {
                positions.add(t);
                if (c == 'd')
                    day = tokens.get(t);
                else if (c == 'M')
                    month = tokens.get(t);
                else
                    year = tokens.get(t);
            }
        }
        String[] order;
        if (MONTH_DAY_YEAR.equals(type))
            order = new String[] { month, day, year };
        else if (YEAR_MONTH_DAY.equals(type))
            order = new String[] { year, month, day };
        else
            order = new String[] { day, month, year };
        // The fields found are written back into the field positions in the new order. For
        // "dd/MM/yyyy" with MDY, positions 0, 2 and 4 become "MM", "dd" and "yyyy". Missing fields
        // are skipped: "MMM yyyy" with DMY stays "MMM yyyy".
        int p = 0;
        for (String field : order)
        {
            if (field != null)
            {
                tokens.set(positions.get(p++), field);
            }
        }

        StringBuilder result = new StringBuilder();
        for (String token : tokens)
        {
            // Only a bare "/" token is replaced; a "/" within quotes belongs to a quoted token.
            // With a null separator, "/" stays as it is.
            result.append(token.equals("/") && separator != null ? TextCodec.quoteLetters(separator) : token);
        }
        return result.toString();
    }
}
