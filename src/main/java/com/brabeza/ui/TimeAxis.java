package com.brabeza.ui;

import java.util.Date;

/**
 * The axis of the timeline: converts dates to pixels and back, from a start date and
 * a width in pixels per day.
 */
public class TimeAxis {

    /**
     * A double, so the divisions below are not integer divisions.
     */
    private static final double MILLIS_PER_DAY = 24.0 * 60 * 60 * 1000;

    private long start;
    private float pixelsPerDay;

    public TimeAxis(Date start, float pixelsPerDay) {
        reset(start, pixelsPerDay);
    }

    /**
     * Sets the axis' start date and its width of a day.
     */
    public void reset(Date start, float pixelsPerDay) {
        this.start = start.getTime();
        this.pixelsPerDay = pixelsPerDay;
    }

    /**
     * @return the distance of the date from the start, in pixels
     */
    public float toPixels(Date date) {
        // Dates before the start give negative pixels. Two days after the start at 20 px per day
        // gives 40.
        return (float) ((date.getTime() - start) / MILLIS_PER_DAY * pixelsPerDay);
    }

    /**
     * @return the date at the given distance from the start
     */
    public Date toDate(float position) {
        // Inverse of toPixels, rounded to the millisecond.
        return new Date(start + Math.round(position / pixelsPerDay * MILLIS_PER_DAY));
    }
}
