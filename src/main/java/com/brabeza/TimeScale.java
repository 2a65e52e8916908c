package com.brabeza;

/**
 * Units of the timeline scale.
 */
public enum TimeScale {
    /**
     * The constants run from the finest unit to the coarsest.
     */
    MINUTES,
    HOURS,
    DAYS,
    WEEKS,
    MONTHS
}
