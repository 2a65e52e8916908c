/*
 * Swing action, labelled with the given text, that calls the filter bar's applyDateFilter with
 * empty text and null, but only while the bar has an owner.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DateComboAction extends AbstractAction {
    DateComboAction(FilterBar filterBar, String text) {
        super(text);
        this.filterBar = filterBar;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (null != FilterBar.getOwner(filterBar)) {
            filterBar.applyDateFilter("", null);
        }
    }

    final FilterBar filterBar;
}
