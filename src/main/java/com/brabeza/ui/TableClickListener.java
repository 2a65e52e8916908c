/*
 * Mouse listener for a details-tab table that sends each click on a row to the PredecessorPanel
 * handler for the table type it was built with.
 */
package com.brabeza.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Forwards a click on a row of one of the details tab's tables.
 */
class TableClickListener extends MouseAdapter {

    private final TableType type;

    TableClickListener(TableType type) {
        this.type = type;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        JTable table = (JTable) evt.getSource();

        // rowAtPoint gives -1 for a click below the last row or on an empty table, so such clicks
        // are dropped.
        if (table.rowAtPoint(evt.getPoint()) < 0) {
            return;
        }

        switch (type) {
            case TABLE_RESOURCES:
                PredecessorPanel.forwardResourceClick(evt);
                break;
            case TABLE_CRITICAL_PREDECESSORS:
                PredecessorPanel.forwardCriticalClick(evt);
                break;
            case TABLE_SUCCESSORS:
                PredecessorPanel.forwardSuccessorClick(evt);
                break;
            // Predecessor tables and any unlisted type go to the predecessor handler; a null type
            // throws NullPointerException at the switch.
            case TABLE_PREDECESSORS:
            default:
                PredecessorPanel.forwardPredecessorClick(evt);
                break;
        }
    }
}
