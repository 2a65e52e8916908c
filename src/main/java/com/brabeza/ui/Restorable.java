package com.brabeza.ui;

import com.brabeza.FilterValueProvider;

/**
 * Something that takes its state from the open schedule when one is opened.
 */
public interface Restorable
{
    /**
     * Called with the filter state of the schedule just opened.
     */
    void restoreState(FilterValueProvider state);
}
