package com.brabeza.ui;

import com.brabeza.Record;

/**
 * A list of records with a current (selected) one that can be stepped through:
 * the activity table, the task sheet and its model. The details tab navigates
 * the schedule through it.
 */
public interface SelectionListener {

    /**
     * @return the record at the selected index, or <code>null</code>
     */
    Record getCurrent();

    /**
     * @return the selected index in the implementer's rows, -1 when none
     */
    int getSelection();

    /**
     * Restore a selected index
     * 
     * @param index index in the implementer's rows
     */
    void setSelection(int index);

    /**
     * Make the given record the selected one
     * 
     * @param item the record
     */
    void select(Object item);

    /**
     * @return <code>true</code> if previous and next may be used
     */
    boolean canNavigate();

    /**
     * Move the selection to the previous row
     * 
     * @return the new current record
     */
    Record previous();

    /**
     * Move the selection to the next row
     * 
     * @return the new current record
     */
    Record next();

    /**
     * @return <code>true</code> if the rows can be selected
     */
    default boolean isSelectable() {
        // By default rows can be selected; an implementer whose rows must not be selected
        // overrides this. This flag is separate from canNavigate, which governs previous and next.
        return true;
    }
}
