package com.brabeza;

/**
 * A date format of a schedule: the format code (MPXJ's project date format
 * numbers), the order of day, month and year, and the date separator.
 */
public final class DateFormat {

    /**
     * Order of day, month and year.
     */
    public enum Order {
        /** day, month, year */
        STANDARD,
        /** month, day, year */
        USA,
        /** year, month, day */
        ISO
    }

    /**
     * Codes 0 to 20 follow MPXJ's project date format numbers. Whatever their name, all these
     * constants use day-month-year order and "/", and only the code tells them apart.
     */
    public static final DateFormat DD_MM_YY_HH_MM = new DateFormat(0);
    public static final DateFormat DD_MM_YY = new DateFormat(1);
    public static final DateFormat DD_MMMMM_YYYY_HH_MM = new DateFormat(2);
    public static final DateFormat DD_MMMMM_YYYY = new DateFormat(3);
    public static final DateFormat DD_MMM_HH_MM = new DateFormat(4);
    public static final DateFormat DD_MMM_YY = new DateFormat(5);
    public static final DateFormat DD_MMMMM = new DateFormat(6);
    public static final DateFormat DD_MMM = new DateFormat(7);
    public static final DateFormat EEE_DD_MM_YY_HH_MM = new DateFormat(8);
    public static final DateFormat EEE_DD_MM_YY = new DateFormat(9);
    public static final DateFormat EEE_DD_MMM_YY = new DateFormat(10);
    public static final DateFormat EEE_HH_MM = new DateFormat(11);
    public static final DateFormat DD_MM = new DateFormat(12);
    public static final DateFormat DD = new DateFormat(13);
    public static final DateFormat HH_MM = new DateFormat(14);
    public static final DateFormat EEE_DD_MMM = new DateFormat(15);
    public static final DateFormat EEE_DD_MM = new DateFormat(16);
    public static final DateFormat EEE_DD = new DateFormat(17);
    public static final DateFormat DD_WWW = new DateFormat(18);
    public static final DateFormat DD_WWW_YY_HH_MM = new DateFormat(19);
    public static final DateFormat DD_MM_YYYY = new DateFormat(20);
    /** not an MPX format: the ISO order year-month-day */
    public static final DateFormat YYYY_MM_DD = new DateFormat(21, Order.ISO, "-");

    /**
     * DateFormat has no equals of its own. A format made by FilterValueProvider.getDateFormat
     * never equals these constants even with the same code, so compare getValue() instead.
     */
    private final int value;
    private final Order order;
    private final String separator;

    private DateFormat(int value) {
        // Every format built through this constructor has STANDARD order and "/" as its separator.
        this(value, Order.STANDARD, "/");
    }

    /**
     * @param value format code
     * @param order order of day, month and year
     * @param separator date separator
     */
    DateFormat(int value, Order order, String separator) {
        this.value = value;
        this.order = order;
        this.separator = separator;
    }

    /**
     * @return the format code
     */
    public int getValue() {
        return value;
    }

    /**
     * @return which of day, month and year comes first
     */
    public Order getOrder() {
        return order;
    }

    /**
     * @return the date separator
     */
    public String getDateSeparator() {
        return separator;
    }
}
