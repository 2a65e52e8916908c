/*
 * Defines the program's typed options as static fields, each backed by one text entry in the
 * Settings store under its own key, with a default text used while no entry exists. Typed
 * subclasses parse the stored text into an int, double, boolean or list of ints, and fall back on
 * their default, or an empty list, when the text can't be read. Every write goes through
 * Option.setText, which stores the text and tells the option's listeners only when the text really
 * changed. The date format and date separator options are coupled: setting either one rewrites the
 * stored format to use the current separator.
 */
package com.brabeza.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's options, typed. Each option is kept in the {@link Settings} store under its key and
 * is still there at the next start; the store is written when an option changes.
 */
public class Preferences
{
    /**
     * The single shared instance holds no state of its own, so its instance methods read the
     * static options; getInstance and get both return this same object.
     */
    private static final Preferences instance = new Preferences();

    // general page
    private static final StringOption mode = new StringOption("general.mode", "count");
    private static final IntOption count = new IntOption("general.count", 1);
    private static final IntOption firstCount = new IntOption("general.firstCount", 1);
    private static final IntOption secondCount = new IntOption("general.secondCount", 1);
    private static final StringOption styleValue = new StringOption("general.style", "");
    private static final BooleanOption firstFlag = new BooleanOption("general.firstFlag", false);
    private static final BooleanOption secondFlag = new BooleanOption("general.secondFlag", false);
    // appearance page
    private static final StringOption styleChoice = new StringOption("appearance.style", "");
    private static final BooleanOption overrideFlag = new BooleanOption("appearance.override", false);
    private static final BooleanOption hideFlag = new BooleanOption("appearance.hide", false);
    // date format page
    private static final StringOption dateFormat = new StringOption("date.format", "dd/MM/yy")
    {
        // a date format is kept with the chosen separator
        @Override
        void setText(String text)
        {
            // Every stored format passes through DateFormats.withSeparator with the kept
            // separator, including reset, which stores the default pattern rewritten for the
            // current separator. dateSeparator is declared further down but is only read here when
            // the method runs, after class initialisation has assigned it.
            super.setText(DateFormats.withSeparator(text, dateSeparator.getValue()));
        }
    };
    private static final StringOption dateSeparator = new StringOption("date.separator", "/")
    {
        // the kept date format follows the separator
        @Override
        void setText(String text)
        {
            // The separator must be stored before the format is rewritten, because dateFormat's
            // own setText reads the separator back from the store; in the other order the format
            // would keep the old separator.
            super.setText(text);
            // The separator's listeners have already been told by the line above; the format's
            // listeners are told here only if the rewritten format differs from the stored one.
            dateFormat.setText(DateFormats.withSeparator(dateFormat.getValue(), text));
        }
    };
    private static final StringOption formatType = new StringOption("date.order", "DMY");
    private static final BooleanOption autoFlag = new BooleanOption("date.auto", false);
    // account page
    private static final StringOption name = new StringOption("account.name", "");
    private static final StringOption code = new StringOption("account.code", "");
    private static final IntOption retryCount = new IntOption("account.retries", 3);
    private static final StringOption password = new StringOption("account.password", "");
    // page setup
    private static final StringOption scalingMode = new StringOption("print.scaling", "percent");
    private static final IntOption zoomPercent = new IntOption("print.zoom", 100);
    private static final IntOption pagesWide = new IntOption("print.pagesWide", 1);
    private static final IntOption pagesTall = new IntOption("print.pagesTall", 1);
    private static final BooleanOption printHeaders = new BooleanOption("print.headers", true);
    private static final BooleanOption printFooters = new BooleanOption("print.footers", true);
    private static final StringOption pageNumberFormat = new StringOption("print.paper", "Page n of N");
    private static final DoubleOption pageWidth = new DoubleOption("print.pageWidth", 612);
    private static final DoubleOption pageHeight = new DoubleOption("print.pageHeight", 792);
    private static final DoubleOption marginLeft = new DoubleOption("print.marginLeft", 36);
    private static final DoubleOption marginTop = new DoubleOption("print.marginTop", 36);
    /**
     * The default imageable area is the default page less 36 on each side: 612 - 36 - 36 = 540 and
     * 792 - 36 - 36 = 720.
     */
    private static final DoubleOption imageableWidth = new DoubleOption("print.marginRight", 540);
    private static final DoubleOption imageableHeight = new DoubleOption("print.marginBottom", 720);
    private static final IntOption orientation = new IntOption("print.selectedSize", 1);
    private static final IntOption sizeSelection = new IntOption("print.sizeSelection", 0);
    // views
    private static final IntOption chartWidth = new IntOption("view.chartWidth", 400);
    private static final IntListOption columnOrder = new IntListOption("view.columnOrder", "0,1,2,3,4,5");
    private static final IntListOption columnWidths = new IntListOption("view.columnWidths", "25,180,60,60,60,60");
    private static final StringOption lastPath = new StringOption("file.lastPath", "");

    public static Preferences getInstance() { return instance; }
    public static Preferences get() { return instance; }

    public static StringOption mode() { return mode; }
    public static IntOption count() { return count; }
    public static IntOption firstCount() { return firstCount; }
    public static IntOption secondCount() { return secondCount; }
    public static StringOption styleValue() { return styleValue; }
    public static BooleanOption firstFlag() { return firstFlag; }
    public static BooleanOption secondFlag() { return secondFlag; }
    public static StringOption styleChoice() { return styleChoice; }
    public static BooleanOption overrideFlag() { return overrideFlag; }
    public static BooleanOption hideFlag() { return hideFlag; }
    public static StringOption dateFormat() { return dateFormat; }
    public static StringOption dateSeparator() { return dateSeparator; }
    public static StringOption formatType() { return formatType; }
    public static BooleanOption autoFlag() { return autoFlag; }
    public static StringOption name() { return name; }
    public static StringOption code() { return code; }
    public static IntOption retryCount() { return retryCount; }
    public static StringOption password() { return password; }
    public static StringOption scalingMode() { return scalingMode; }
    public static IntOption zoomPercent() { return zoomPercent; }
    public static IntOption pagesWide() { return pagesWide; }
    public static IntOption pagesTall() { return pagesTall; }
    public static BooleanOption printHeaders() { return printHeaders; }
    public static BooleanOption printFooters() { return printFooters; }
    public static StringOption pageNumberFormat() { return pageNumberFormat; }
    public static DoubleOption pageWidth() { return pageWidth; }
    public static DoubleOption pageHeight() { return pageHeight; }
    public static DoubleOption marginLeft() { return marginLeft; }
    public static DoubleOption marginTop() { return marginTop; }
    public static DoubleOption imageableWidth() { return imageableWidth; }
    public static DoubleOption imageableHeight() { return imageableHeight; }
    public static IntOption orientation() { return orientation; }
    public static IntOption sizeSelection() { return sizeSelection; }
    public static IntListOption columnOrder() { return columnOrder; }
    public static IntListOption columnWidths() { return columnWidths; }
    public static StringOption lastPath() { return lastPath; }

    /** The width of the timeline chart in pixels. */
    public static IntOption getChartWidth() { return chartWidth; }
    /** The order of day, month and year in a date: the format type. */
    public static StringOption getDateOrder() { return formatType; }
    /** The separator between the parts of a date. */
    public static StringOption getDateSeparator() { return dateSeparator; }
    /** The pattern that dates are shown with. */
    public static StringOption getDateFormat() { return dateFormat; }

    /** The scale mode of the timeline: the general mode. */
    public String getScaleMode()
    {
        // Reads the general mode option, so this is "count" until another value is stored.
        return mode.getValue();
    }

    /** True while no account has been set. */
    public boolean isDefault()
    {
        // True both while the key has never been stored and after the name has been stored as the
        // empty default text.
        return name.isDefault();
    }

    /** The account name. */
    public String getAccount()
    {
        return name.getValue();
    }

    /** Writes every option to the store. */
    public static void save()
    {
        // Setters only change entries through Settings.setValue; this delegates the whole store to
        // Settings.save.
        Settings.save();
    }

    /**
     * One option: its key in the store, its default value, and the listeners told of a change.
     */
    public static abstract class Option
    {
        private final String key;
        private final String defaultText;
        /**
         * Listeners are only added, never removed, and a listener added twice is told twice for
         * each change.
         */
        private final List<Repaintable> listeners = new ArrayList<Repaintable>();

        Option(String key, String defaultText)
        {
            this.key = key;
            this.defaultText = defaultText;
        }

        public String getKey()
        {
            return key;
        }

        /** The stored text of the option, or the default text. */
        public String getStringValue()
        {
            // Every typed getter parses this text, so an option whose key is missing reads as its
            // default.
            return Settings.getValue(key, defaultText);
        }

        public String getString()
        {
            return getStringValue();
        }

        void setText(String text)
        {
            // The old text is read before writing so that a change can be detected. The entry is
            // written even when the text is unchanged, but listeners hear only of real changes:
            // setting an int option from 3 to 3 stores "3" again and tells nobody, while a stored
            // " 3" set to 3 becomes "3" and does notify.
            String old = getStringValue();
            Settings.setValue(key, text);
            if (!old.equals(text))
            {
                // A copy is iterated so that a listener may add listeners to this option while
                // being told, without a ConcurrentModificationException.
                for (Repaintable listener : new ArrayList<Repaintable>(listeners))
                {
                    listener.onUpdate(new UpdateEvent(this, key), key, text);
                }
            }
        }

        public boolean isDefault()
        {
            // Compares text, not value: a stored "01" for an int option with default 1 reads as 1
            // but is not default, and a double default of 612 is kept as "612.0".
            return !Settings.hasValue(key) || getStringValue().equals(defaultText);
        }

        public void reset()
        {
            // Goes through setText, so overrides such as the date format's apply and listeners are
            // told. Afterwards the key exists in the store, but isDefault still holds by text
            // equality.
            setText(defaultText);
        }

        public void addListener(Repaintable listener)
        {
            listeners.add(listener);
        }
    }

    public static class StringOption extends Option
    {
        private final String defaultValue;

        StringOption(String key, String defaultValue)
        {
            super(key, defaultValue);
            this.defaultValue = defaultValue;
        }

        public String getValue() { return getStringValue(); }
        /**
         * A null value is stored as the empty string, so getValue then returns "" rather than the
         * default.
         */
        public void setValue(String value) { setText(value == null ? "" : value); }
        public void set(String value) { setValue(value); }
        public String getDefaultValue() { return defaultValue; }
    }

    public static class IntOption extends Option
    {
        private final int defaultValue;

        IntOption(String key, int defaultValue)
        {
            super(key, Integer.toString(defaultValue));
            this.defaultValue = defaultValue;
        }

        public int getValue()
        {
            try
            {
                // Surrounding spaces are trimmed, so " 5 " reads as 5. Text that is empty, not a
                // number or outside the int range, such as "9999999999", falls back on the
                // default.
                return Integer.parseInt(getStringValue().trim());
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }

        public int get() { return getValue(); }
        public double getNumericValue() { return getValue(); }
        public void setValue(int value) { setText(Integer.toString(value)); }
        public void set(int value) { setValue(value); }
    }

    public static class DoubleOption extends Option
    {
        private final double defaultValue;

        DoubleOption(String key, double defaultValue)
        {
            super(key, Double.toString(defaultValue));
            this.defaultValue = defaultValue;
        }

        public double getValue()
        {
            try
            {
                // Same fallback as the int option: unreadable text gives the default, so a stored
                // "abc" for pageWidth reads as 612.0.
                return Double.parseDouble(getStringValue().trim());
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }

        public double get() { return getValue(); }
        public void setValue(double value) { setText(Double.toString(value)); }
        public void set(double value) { setValue(value); }
    }

    public static class BooleanOption extends Option
    {
        BooleanOption(String key, boolean defaultValue)
        {
            super(key, Boolean.toString(defaultValue));
        }

        /**
         * There is no fallback to the default here: any text other than "true" in any letter case
         * reads as false, so a stored "yes" turns printHeaders off although its default is true.
         */
        public boolean getValue() { return Boolean.parseBoolean(getStringValue().trim()); }
        public boolean get() { return getValue(); }
        public void setValue(boolean value) { setText(Boolean.toString(value)); }
        public void set(boolean value) { setValue(value); }
    }

    /**
     * A list of whole numbers (column order, column widths), kept as a comma-separated text.
     * The default is given as such a text; a list that can't be read gives an empty list.
     */
    public static class IntListOption extends Option
    {
        IntListOption(String key, String defaultText)
        {
            super(key, defaultText);
        }

        public ArrayList<Integer> getValues()
        {
            ArrayList<Integer> values = new ArrayList<Integer>();
            String text = getStringValue();
            // Blank text gives an empty list without logging, which is also what an empty list is
            // written as.
            if (text.trim().length() == 0)
            {
                return values;
            }
            try
            {
                // String.split drops trailing empty parts, so "1,2," reads as [1, 2]; an inner
                // empty part, as in "1,,2", is unreadable.
                for (String part : text.split(","))
                {
                    values.add(Integer.valueOf(part.trim()));
                }
            }
            catch (NumberFormatException e)
            {
                Logger.log("Ignored the kept value of " + getKey() + ": " + text);
                // One bad part discards the whole list: "25,abc,60" gives an empty list, not [25,
                // 60].
                values.clear();
            }
            return values;
        }

        public void setValues(List<Integer> values)
        {
            StringBuilder text = new StringBuilder();
            // Joined with commas and no spaces, so [25, 180] becomes "25,180" and an empty list
            // becomes "". A null element is written as "null", which later makes the whole list
            // read as empty.
            for (Integer value : values)
            {
                if (text.length() > 0)
                {
                    text.append(',');
                }
                text.append(value);
            }
            setText(text.toString());
        }
    }
}
