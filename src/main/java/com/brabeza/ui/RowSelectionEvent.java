package com.brabeza.ui;

import java.util.EventObject;

import com.brabeza.Record;

/**
 * A task chosen in the task sheet (performAction 5): the table and the index of the chosen
 * row in {@link ResultTableModel#getRows()}.
 */
public class RowSelectionEvent extends EventObject {
    private final int index;

    public RowSelectionEvent(Object table, int index) {
        super(table);
        this.index = index;
    }

    /** The chosen task, or null when the index holds none. */
    public Record getRecord() {
        // The index is checked against the rows when the record is asked for, not when the event
        // is made. If the rows changed in between, this can give another record or null.
        if (index < 0 || index >= ResultTableModel.getRows().size()) {
            return null;
        }
        Object row = ResultTableModel.getRows().elementAt(index);
        // A row that is not a Record gives null.
        return row instanceof Record ? (Record) row : null;
    }
}
