package com.brabeza.ui;

import java.awt.Frame;
import java.util.Date;

/**
 * Asks for one date (in the preferred date format) for the "Single date" choice of the filter bar.
 */
public class SingleDatePicker {

    /**
     * 2 until a date has been confirmed.
     */
    private static int result = 2;
    private static Date selectedDate = null;

    private SingleDatePicker() {
    }

    /**
     * Shows the modal date entry; afterwards getResult() is 1 after a valid date was confirmed,
     * 2 otherwise, and getSelectedDate() gives the date.
     * @param owner the frame to show it over
     * @param field the date asked for
     */
    public static void show(Frame owner, DateFilterField field) {
        // Cleared first, so a cancelled entry does not leave the previous date.
        selectedDate = null;
        // The entry starts at today's date.
        DateInputDialog.showDialog(new Date(), field.getTitle());
        result = DateInputDialog.result;
        if (result == 1) {
            // Parsed only after a confirm; any other result leaves the date null.
            selectedDate = DateInputDialog.parseDate();
        }
    }

    /** @return 1 when a date was confirmed, 2 otherwise */
    public static int getResult() {
        return result;
    }

    /** @return the confirmed date, or null */
    public static Date getSelectedDate() {
        return selectedDate;
    }
}
