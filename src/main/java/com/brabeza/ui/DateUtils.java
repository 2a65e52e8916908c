package com.brabeza.ui;

import java.util.Calendar;

/**
 * Date helpers for the period columns, the time scale and the date filters.
 */
public class DateUtils {

    /**
     * Moves a calendar back to the start of its period: midnight of its day, or with
     * {@code toMonth} midnight of the first day of its month.
     */
    public static void truncate(Calendar calendar, boolean toMonth) {
        if (toMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        // HOUR_OF_DAY rather than HOUR, so an afternoon time goes to midnight, not to noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The quarter (1 to 4) that a month (Calendar.JANUARY to Calendar.DECEMBER) lies in.
     */
    public static int quarterOf(int month) {
        // Integer division: months 0 to 2 give 1, 3 to 5 give 2, and 9 to 11 (DECEMBER is 11) give
        // 4.
        return month / 3 + 1;
    }
}
