package com.brabeza.ui;

import java.util.TimerTask;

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
            int viewColumn = owner.d.convertColumnIndexToView(1);
            owner.d.changeSelection(viewRow, viewColumn, false, false);
        }
    }
    
}
