/*
 * Holds one time zone and captures the current moment in that zone as a start or an end calendar
 * whenever updateStartCalendar or updateEndCalendar is called. The zone id is built once in the
 * static block, which runs before any instance creates its TimeZone field.
 */
package com.brabeza.ui;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarClock {

    Calendar startCalendar;
    Calendar endCalendar;
    TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
    private static final String timeZoneId;

    static {
        // the time zone id is stored XOR-encoded
        char[] chars = "".toCharArray();
        // Each character is XORed with a key taken from a five-entry cycle by its position, and
        // the result is interned as the zone id.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] ^= key;
        }
        timeZoneId = new String(chars).intern();
    }

    /**
     * Each call puts a new instance holding the time of the call into startCalendar, so earlier
     * references keep the old moment.
     */
    public void updateStartCalendar() {
        startCalendar = Calendar.getInstance(timeZone);
    }

    public void updateEndCalendar() {
        endCalendar = Calendar.getInstance(timeZone);
    }

}
