package com.brabeza.ui;

import com.brabeza.Record;

/**
 * A tab that shows the task selected in the schedule.
 */
public interface Handle {

    /**
     * Shows the current task of the given selection.
     */
    void setProject(SelectionListener sv);

    /**
     * Hands the tab a selected record.
     */
    void setActivity(Record r);
}
