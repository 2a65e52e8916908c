package com.brabeza.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.spv.ViewTable;

/**
 * The activity view: the activity table in its scroll pane. Its filter bar refreshes it.
 */
class TableOwner extends JPanel implements SPVFrame.View, FilterOwner {

    // a flag that only guards branches that never run
    static boolean D;

    /** the activity table */
    final SortableTable table;

    TableOwner(ViewTable model) {
        super(new BorderLayout());
        table = new SortableTable(model);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    ViewTable getTableModel() {
        return table.getTableModel();
    }

    public int getViewType() {
        // The activity view is type 1; the task sheet is type 2.
        return 1;
    }

    // shows the rows again after the model changed
    public void refresh() {
        table.refresh();
    }

    // shows every row again
    public void reset() {
        // The model shows every row again before the table redraws from it.
        getTableModel().selectAll();
        table.refresh();
    }

    public void reload() {
        table.refresh();
    }

    // the filter bar changed: keep the rows that match it
    public void refresh(boolean reset, FilterBar bar) {
        // The filter is applied to the model first, so the refresh sees only the matching rows.
        FilterSelection.apply(bar, getTableModel());
        table.refresh();
    }

    /**
     * Shows the annotations again after one was saved or deleted
     */
    static void refreshAnnotations(TableOwner owner) {
        // A data change makes the table read every cell again, then it repaints.
        owner.getTableModel().fireTableDataChanged();
        owner.table.repaint();
    }
}
