package com.brabeza.ui;

/**
 * The view that a FilterBar filters: it shows again the rows that match the bar's filter values.
 */
public interface FilterOwner {

    /**
     * Filters the view by the bar's current values.
     * @param reset true to show every row again first
     * @param bar the filter bar whose values apply
     */
    void refresh(boolean reset, FilterBar bar);
}
