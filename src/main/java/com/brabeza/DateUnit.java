package com.brabeza;

/**
 * Calendar units, in the order the unit combo boxes list them.
 */
public enum DateUnit {
    /**
     * The declaration order is the combo box order, and getInstance maps positions by it, so
     * reordering changes what a stored position means.
     */
    HOUR(DurationUnit.HOURS),
    DAY(DurationUnit.DAYS),
    WEEK(DurationUnit.WEEKS),
    MONTH(DurationUnit.MONTHS),
    YEAR(DurationUnit.YEARS);

    private final DurationUnit durationUnit;

    DateUnit(DurationUnit durationUnit) {
        this.durationUnit = durationUnit;
    }

    /**
     * @param index position in the unit combo box
     * @return the unit at that position
     */
    public static DateUnit getInstance(int index) {
        // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return values()[index];
    }

    /**
     * @return the duration unit of the same length
     */
    DurationUnit getDurationUnit() {
        return durationUnit;
    }
}
