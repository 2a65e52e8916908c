package com.brabeza.ui;

import java.util.Date;

import com.brabeza.DateUnit;

/**
 * A date and the unit of the span that it starts, as "go to date" (performAction 6) passes it.
 * Statically, the range that the timeline shows: the open schedule's span, unless another one
 * has been set for the open schedule with {@link #setRange(Date, Date)}.
 */
public class DateRange {
    private final Date date;
    // the unit of the span that the date starts
    private final DateUnit unit;

    private static Date rangeStart = null;
    private static Date rangeEnd = null;
    // the schedule that the range was set for; another schedule goes back to its own span
    private static Object rangeSchedule = null;

    public DateRange(Date date, DateUnit unit) {
        this.date = date;
        this.unit = unit;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Sets the range that the timeline shows; null goes back to the schedule's start or end.
     */
    public static void setRange(Date start, Date end) {
        rangeStart = start;
        rangeEnd = end;
        // The schedule open now is recorded; the getters compare it by identity, so the range
        // holds only while that same schedule object is open.
        rangeSchedule = SPVFrame.getValueProvider();
    }

    /** The start of the range. */
    public static Date getStart() {
        // Each end falls back on its own: a null start uses the schedule's start, while a set end
        // is still used.
        return (rangeStart != null && rangeSchedule == SPVFrame.getValueProvider()) ? rangeStart : ScheduleRange.getStart();
    }

    /** The end of the range. */
    public static Date getEnd() {
        return (rangeEnd != null && rangeSchedule == SPVFrame.getValueProvider()) ? rangeEnd : ScheduleRange.getEnd();
    }
}
