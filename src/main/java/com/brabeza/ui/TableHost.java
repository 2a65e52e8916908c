package com.brabeza.ui;

import java.awt.event.MouseEvent;

import com.brabeza.Record;
import com.brabeza.spv.ViewTable;

/**
 * What the activity table's mouse handler acts on: the table, its model, and
 * the selection of a row, which the other views are told of.
 */
public class TableHost {

    /** the activity table */
    private final SortableTable table;

    /**
     * @param table the activity table
     */
    public TableHost(SortableTable table) {
        this.table = table;
    }

    /**
     * @return the activity table
     */
    public SortableTable getTable() {
        return table;
    }

    /**
     * @return the activity table's model
     */
    public ViewTable getModel() {
        return table.getTableModel();
    }

    /**
     * Select the row of a record in the table and tell the other views
     * (<code>SPVFrame.performAction(5, record)</code>)
     * 
     * @param id record id
     * @param scroll <code>true</code> to scroll the row into view
     */
    public void select(Integer id, boolean scroll) {
        ViewTable model = getModel();
        // An id that is not in the model leaves the selection as it is and tells no other view.
        int index = model.indexOfId(id);
        if (index < 0) {
            return;
        }
        Record record = model.getRow(index);
        table.showRecord(record, scroll);
        // The other views are told only after the row is shown.
        SPVFrame.performAction(5, record);
    }

    /**
     * Select a record's row, scrolled into view, and tell the other views
     * 
     * @param record the record
     */
    public void select(Record record) {
        // The record must not be null, because its id is read here.
        select(record.getId(), true);
    }

    /**
     * @param ev a mouse event of the table
     * @return <code>true</code> if the pointer is over the table's visible rows
     */
    public boolean isOverContent(MouseEvent ev) {
        // A point inside the visible area can still lie below the last row; rowAtPoint gives -1
        // there.
        return table.getVisibleRect().contains(ev.getPoint())
            && (table.rowAtPoint(ev.getPoint()) > -1);
    }

    /**
     * A popup or control press on the table: the table takes the focus
     * 
     * @param ev the press
     */
    public void notifyPress(MouseEvent ev) {
        table.requestFocusInWindow();
    }

    /**
     * @param ev a mouse event of the table
     * @return <code>true</code> if nothing is left to do for it: it was consumed or the table is empty
     */
    public boolean isHandled(MouseEvent ev) {
        // An empty table counts as handled, so callers never look up a row in it.
        return ev.isConsumed() || (getModel().getRowCount() == 0);
    }
}
