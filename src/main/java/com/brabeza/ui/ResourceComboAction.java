package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.TimeRange;

/**
 * Filters by resource when a resource, or a group of resources, is picked in the filter bar.
 */
class ResourceComboAction extends AbstractAction {

    /** The owner. */
    final FilterBar owner;

    ResourceComboAction(final FilterBar bar) {
        owner = bar;
    }

    public void actionPerformed(final ActionEvent e) {
        // Refilling the bar's lists fires this action, so the action does nothing then or while no
        // owner is set.
        if (null == FilterBar.getOwner(owner) || FilterBar.isRefreshing(owner)) return;
        final JComboBox combo = (JComboBox) e.getSource();
        final String item = (String) combo.getSelectedItem();

        // Stays null when nothing is picked or the "any" entry is picked.
        LinkedList<TimeRange> result = null;
        if (item != null && !item.equals(FilterBar.resourceAny)) {
            // a group's entry gives the resources of the group; a resource's entry gives none
            LinkedList<TimeRange> group = FilterBar.parseRanges(owner, item);
            // A name with no group ranges is taken as a single resource.
            result = group.isEmpty() ? TimeRange.forResource(item) : group;
        }
        FilterBar.applyFilterValue(owner, FilterField.RESOURCE, result);
    }
}
