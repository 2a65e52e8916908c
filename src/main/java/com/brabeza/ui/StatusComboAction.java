/*
 * Turns the status picked in a filter bar's combo box into a list of time ranges and applies it as
 * that bar's status filter. Each known status label maps to one TimeRange status constant, and the
 * resulting list (or null) is passed to FilterBar.applyFilterValue.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.TimeRange;

/**
 * Filters by the progress of the tasks when a status is picked in the filter bar.
 */
class StatusComboAction extends AbstractAction {

    /** The owner. */
    final FilterBar owner;

    /**
     * @param filterBar the filter bar
     * @param name the name of the action
     */
    StatusComboAction(final FilterBar filterBar, final String name) {
        super(name);
        owner = filterBar;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        // Nothing is filtered while FilterBar.getOwner returns null for this bar.
        if (null == FilterBar.getOwner(owner)) return;
        // The cast expects the event to come from a combo box of strings; any other source throws
        // ClassCastException.
        final JComboBox comboBox = (JComboBox) actionEvent.getSource();
        final String item = (String) comboBox.getSelectedItem();

        LinkedList<TimeRange> result = null;
        // A null selection, such as from an empty combo, is handled the same as the "any" item and
        // passes null as the filter value.
        if (item == null || item.equals(FilterBar.statusAny)) {
            result = null;
        } else if (item.equals(FilterBar.statusNotStarted)) {
            result = TimeRange.forStatus(TimeRange.STATUS_NOT_STARTED);
        } else if (item.equals(FilterBar.statusInProgress)) {
            result = TimeRange.forStatus(TimeRange.STATUS_IN_PROGRESS);
        } else if (item.equals(FilterBar.statusCompleted)) {
            result = TimeRange.forStatus(TimeRange.STATUS_COMPLETED);
        } else if (item.equals(FilterBar.statusNotCompleted)) {
            result = TimeRange.forStatus(TimeRange.STATUS_NOT_COMPLETED);
        } else if (item.equals(FilterBar.statusLate)) {
            result = TimeRange.forStatus(TimeRange.STATUS_LATE);
        } else if (item.equals(FilterBar.statusStartOverdue)) {
            result = TimeRange.forStatus(TimeRange.STATUS_START_OVERDUE);
        } else if (item.equals(FilterBar.statusStarted)) {
            result = TimeRange.forStatus(TimeRange.STATUS_STARTED);
        }
        // An item that matches none of the labels also arrives here with a null result.
        FilterBar.applyFilterValue(owner, FilterField.STATUS, result);
    }
}
