package com.brabeza.ui;

/**
 * The fields of the filter bar, in the order of its drop down lists and of the values of a FilterState.
 */
public enum FilterField {
    /**
     * Reordering shifts which saved FilterState value belongs to which field.
     */
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
