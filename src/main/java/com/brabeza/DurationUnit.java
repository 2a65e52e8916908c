package com.brabeza;

/**
 * Units of a {@link Duration}. Elapsed units count calendar time,
 * the others count working time.
 */
public enum DurationUnit {
    /**
     * Constant names must match MPXJ's TimeUnit names, because toMpxj maps by name(). Renaming one
     * makes valueOf throw IllegalArgumentException.
     */
    MINUTES("min", "mins", false),
    HOURS("hr", "hrs", false),
    DAYS("day", "days", false),
    WEEKS("wk", "wks", false),
    MONTHS("mon", "mons", false),
    YEARS("yr", "yrs", false),
    /**
     * Duration counts these in 24-hour days, 7-day weeks, 30-day months and 365-day years,
     * whatever the schedule's settings.
     */
    ELAPSED_MINUTES("emin", "emins", true),
    ELAPSED_HOURS("ehr", "ehrs", true),
    ELAPSED_DAYS("eday", "edays", true),
    ELAPSED_WEEKS("ewk", "ewks", true),
    ELAPSED_MONTHS("emon", "emons", true),
    ELAPSED_YEARS("eyr", "eyrs", true);

    private final String singular;
    private final String plural;
    private final boolean elapsed;

    DurationUnit(String singular, String plural, boolean elapsed) {
        this.singular = singular;
        this.plural = plural;
        this.elapsed = elapsed;
    }

    /**
     * @return <code>true</code> for calendar time units
     */
    public boolean isElapsed() {
        return elapsed;
    }

    /**
     * @param amount the amount shown with the unit
     * @return the unit's short name for that amount
     */
    public String getLabel(double amount) {
        // Singular only for exactly 1.0, so 0 and 1.5 both take the plural.
        return (amount == 1.0) ? singular : plural;
    }

    /**
     * @return the MPXJ time unit
     */
    net.sf.mpxj.TimeUnit toMpxj() {
        return net.sf.mpxj.TimeUnit.valueOf(name());
    }

    /**
     * Map an MPXJ time unit.
     *
     * @param unit MPXJ unit
     * @return the unit, or <code>null</code> for a unit that is no length of time (percent)
     */
    static DurationUnit of(net.sf.mpxj.TimeUnit unit) {
        if (unit == null) {
            return null;
        }
        switch (unit) {
        case MINUTES:
            return MINUTES;
        case HOURS:
            return HOURS;
        case DAYS:
            return DAYS;
        case WEEKS:
            return WEEKS;
        case MONTHS:
            return MONTHS;
        case YEARS:
            return YEARS;
        case ELAPSED_MINUTES:
            return ELAPSED_MINUTES;
        case ELAPSED_HOURS:
            return ELAPSED_HOURS;
        case ELAPSED_DAYS:
            return ELAPSED_DAYS;
        case ELAPSED_WEEKS:
            return ELAPSED_WEEKS;
        case ELAPSED_MONTHS:
            return ELAPSED_MONTHS;
        case ELAPSED_YEARS:
            return ELAPSED_YEARS;
        // Percent units and any unit not listed map to null, which callers read as no duration.
        default:
            return null;
        }
    }
}
