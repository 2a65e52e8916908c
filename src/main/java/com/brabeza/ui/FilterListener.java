package com.brabeza.ui;

/**
 * Told by ViewTable when it has loaded the records of a schedule.
 */
public interface FilterListener {

    /**
     * The records are loaded.
     * @param levels the deepest outline level of the records
     */
    void onLoaded(int levels);
}
