package com.brabeza;

/**
 * Operators of filter criteria.
 */
public final class FilterConstants {
    /** the criterion accepts any value */
    public static final int IS_ANY_VALUE = 0;

    /**
     * Private: the class only holds constants and is never instantiated.
     */
    private FilterConstants() {
    }
}
