/*
 * Lookup table from TimeScale ordinal to a number from 1 for MINUTES through 5 for MONTHS, with 0
 * for any other constant. It is sized to all TimeScale values, so every ordinal fits.
 */
package com.brabeza.ui;

import com.brabeza.TimeScale;

class TimeUnitMap {
    static final int[] ordinalMap;

    static {
        ordinalMap = new int[TimeScale.values().length];
        // A constant absent from the loaded TimeScale class raises NoSuchFieldError, which is
        // caught so that the remaining slots are still filled.
        try {
            ordinalMap[TimeScale.MINUTES.ordinal()] = 1;
        } 
        catch (NoSuchFieldError nosuchfielderror)
        {
        }
        try {
            ordinalMap[TimeScale.HOURS.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror1)
        {
        }
        try {
            ordinalMap[TimeScale.DAYS.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror2)
        {
        }
        try {
            ordinalMap[TimeScale.WEEKS.ordinal()] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror3)
        {
        }
        try {
            ordinalMap[TimeScale.MONTHS.ordinal()] = 5;
        }
        catch (NoSuchFieldError nosuchfielderror4)
        {
        }
    }
}
