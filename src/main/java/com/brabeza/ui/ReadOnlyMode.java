package com.brabeza.ui;

/**
 * While active, filter changes are not published: the frame turns it on while it reloads the views
 * of a schedule, when refilling the filter lists fires their actions.
 */
public class ReadOnlyMode {

    /**
     * One flag for the whole application. Reads and writes are not synchronized.
     */
    private static boolean active = false;

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean on) {
        active = on;
    }
}
