package com.brabeza.ui;

/**
 * A tab that shows the task selected in the schedule.
 */
public interface Handle {

    /**
     * Shows the current task of the given selection.
     */
    void setProject(SelectionListener sv);
}
