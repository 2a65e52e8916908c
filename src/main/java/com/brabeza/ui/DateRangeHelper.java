package com.brabeza.ui;

/**
 * The date range helper of a filter bar: it belongs to one bar (FilterBar.rangeHelper).
 */
public class DateRangeHelper {

    /** The filter bar it belongs to. */
    final FilterBar bar;

    /**
     * @param bar the filter bar it belongs to
     */
    public DateRangeHelper(FilterBar bar) {
        // The bar is final, so a helper stays with the bar it was built for.
        this.bar = bar;
    }
}
