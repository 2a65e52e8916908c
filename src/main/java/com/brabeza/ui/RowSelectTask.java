/*
 * A timer task that selects one row of the owner's table. It finds where model column 1 sits in
 * the view and queues the selection on the Swing event thread; a row of -1 does nothing.
 */
package com.brabeza.ui;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

class RowSelectTask extends TimerTask {
    
    final TableOwner owner;
    final int row;
    
    RowSelectTask(TableOwner owner, int row) {
        this.owner = owner;
        this.row = row;
    }
    
    @Override
    public void run() {
        if (row != -1) {
            int viewRow = row;
            int viewColumn = owner.table.convertColumnIndexToView(1);
            SwingUtilities.invokeLater(() -> owner.table.changeSelection(viewRow, viewColumn, false, false));
        }
    }
    
}
