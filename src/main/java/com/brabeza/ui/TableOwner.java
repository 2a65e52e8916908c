package com.brabeza.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.spv.ViewTable;

/**
 * The activity view: the activity table in its scroll pane. Its filter bar refreshes it.
 */
class TableOwner extends JPanel implements SPVFrame.View, FilterOwner {

    // obfuscator flag
    static boolean D;

    /** the activity table */
    final SortableTable d;

    TableOwner(ViewTable model) {
        super(new BorderLayout());
        d = new SortableTable(model);
        add(new JScrollPane(d), BorderLayout.CENTER);
    }

    ViewTable getTableModel() {
        return d.getTableModel();
    }

    public int getViewType() {
        return 1;
    }

    // shows the rows again after the model changed
    public void refresh() {
        d.refresh();
    }

    // shows every row again
    public void reset() {
        getTableModel().selectAll();
        d.refresh();
    }

    public void reload() {
        d.refresh();
    }

    // the filter bar changed: keep the rows that match it
    public void refresh(boolean reset, FilterBar bar) {
        FilterSelection.apply(bar, getTableModel());
        d.refresh();
    }

    /**
     * Shows the annotations again after one was saved or deleted
     */
    static void refreshAnnotations(TableOwner owner) {
        owner.getTableModel().fireTableDataChanged();
        owner.d.repaint();
    }
}
