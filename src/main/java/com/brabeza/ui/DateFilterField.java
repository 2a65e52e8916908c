package com.brabeza.ui;

/**
 * The dates that SingleDatePicker asks for, with the text it shows.
 */
public enum DateFilterField {

    /** The day on which the tasks are in progress. */
    DATE("Show the tasks in progress on");

    private final String title;

    DateFilterField(String title) {
        this.title = title;
    }

    /** @return the text shown above the date */
    public String getTitle() {
        // The text is looked up on each call rather than once when the constant is built.
        return Config.getText(title);
    }
}
