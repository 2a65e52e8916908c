package com.brabeza.ui;

import javax.swing.JComponent;

import com.brabeza.Record;

/**
 * A tab of the main window that shows results (tab type 7: search results).
 */
public interface ResultTab extends Listener {

    /** Builds the tab's component. */
    void buildPanel();

    /** @return the type of tab */
    int getTabType();

    /** @return the component shown in the tab */
    JComponent getComponent();

    /**
     * Shows the given results.
     * @param resultSet the results to show
     */
    void showResults(ResultSet resultSet);

    /**
     * A row of the tab was selected.
     * @param record the record of the row
     */
    void onRowSelected(Record record);
}
