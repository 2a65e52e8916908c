/*
 * Combo box action that turns the chosen level into a TimeRange list and applies it as the LEVEL
 * filter, only when the bar has an owner and is not refreshing.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.TimeRange;

class LevelComboAction extends AbstractAction {
    final FilterBar owner;
    LevelComboAction(FilterBar bar) {owner = bar;}
    
    public void actionPerformed(final ActionEvent e) {
        boolean check = FilterBar.enabledFlag;
        if (null != FilterBar.getOwner(owner)) {
            LinkedList obj = null;
            JComboBox combo = (JComboBox) e.getSource();
            String selectedLevel = (String) combo.getSelectedItem();
            // With enabledFlag off, a null or levelAny selection leaves obj null, and that null is
            // what gets applied. levelTop gives listFor(1), and other selections are parsed as
            // integers, so "3" gives listFor(3).
            if (check || (null != selectedLevel && !selectedLevel.equals(FilterBar.levelAny))) {
                if (selectedLevel.equals(FilterBar.levelTop)) {
                    obj = TimeRange.listFor(1);
                    if (check) {
                        obj = TimeRange.listFor(Integer.valueOf(selectedLevel).intValue());
                    }
                } else {
                    obj = TimeRange.listFor(Integer.valueOf(selectedLevel).intValue());
                }
            }
            if (!FilterBar.isRefreshing(owner)) {
                FilterBar.applyFilterValue(owner, FilterField.LEVEL, obj);
            }
        }
    }
}
