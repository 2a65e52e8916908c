package com.brabeza.ui;

/**
 * A component that draws itself anew when an option or the date range changes.
 */
public interface Repaintable {

    /**
     * Called when an option it listens to or the date range changes.
     *
     * @param event the change
     * @param source what changed
     * @param context more about the change
     */
    void onUpdate(UpdateEvent event, String source, String context);
}
