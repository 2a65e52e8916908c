package com.brabeza.ui;

/**
 * The kinds of task sheet column that {@link ColumnDefinitions#typeOf(int)} gives.
 */
public class ColumnTypes {
    /** A column that a click does nothing in */
    public static final int PLAIN = 0;
    /** The name column: a click selects the task, or goes to the resource of an assignment */
    public static final int NAME = 1;
    /** A date column: a click goes to that date */
    public static final int DATE = 2;

    /** True for the kinds of column that a click acts on. */
    public static boolean isClickable(int type) {
        // PLAIN, and any value that typeOf never gives, counts as not clickable; a new clickable
        // kind must be added here too.
        return type == NAME || type == DATE;
    }
}
