package com.brabeza;

import javax.swing.SwingConstants;

/**
 * Horizontal alignment of a table column.
 */
public enum Alignment {
    /**
     * Each constant keeps its SwingConstants value, so cells need no further mapping.
     */
    LEFT(SwingConstants.LEFT),
    RIGHT(SwingConstants.RIGHT);

    private final int swingValue;

    Alignment(int swingValue) {
        this.swingValue = swingValue;
    }

    /**
     * @return the matching <code>SwingConstants</code> value
     */
    public int getSwingValue() {
        return swingValue;
    }
}
