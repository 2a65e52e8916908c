package com.brabeza.ui;

import com.brabeza.Duration;

/**
 * A duration cell of the activity table: shows the duration's text and
 * sorts by its length. An empty cell when the record has no duration.
 */
public class DurationValue implements Comparable<DurationValue> {
    private final Duration duration;

    public DurationValue(Duration duration) {
        this.duration = duration;
    }

    /**
     * A null duration sorts before any other and equals another null, so empty cells gather at the
     * top of an ascending sort.
     */
    public int compareTo(DurationValue other) {
        if (duration == null || other.duration == null) {
            return (duration == null) ? ((other.duration == null) ? 0 : -1) : 1;
        }
        return duration.compareTo(other.duration);
    }

    @Override
    public String toString() {
        return (duration != null) ? duration.toString() : "";
    }
}
