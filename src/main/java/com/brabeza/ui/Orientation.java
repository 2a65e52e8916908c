package com.brabeza.ui;

/**
 * The orientation of a drawn marker.
 */
public enum Orientation {
    /**
     * LANDSCAPE comes before PORTRAIT; ordinal() and values() follow this order.
     */
    LANDSCAPE,
    PORTRAIT
}
