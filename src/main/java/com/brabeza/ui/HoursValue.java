package com.brabeza.ui;

import java.text.DecimalFormat;

import com.brabeza.Duration;

/**
 * The hours of one row in one period of the hours grid, shown as e.g. "8h" or "2.5h".
 */
public class HoursValue {
    private final Duration duration;

    public HoursValue(Duration duration) {
        this.duration = duration;
    }

    public double getHours() {
        return duration.getHours();
    }

    @Override
    public String toString() {
        // Up to two decimals, trailing zeros dropped: 8.0 gives "8h" and 2.456 gives "2.46h".
        return new DecimalFormat("0.##").format(getHours()) + "h";
    }
}
