/*
 * Maps the combo box's selected index to the DateUnit with the same ordinal, stores it through
 * UnitSelector.setUnit and then asks UnitSelector to refresh. Combo entries must therefore follow
 * DateUnit declaration order.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import com.brabeza.DateUnit;

final class ComboSelectionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        boolean flag = UnitSelector.verbose;
        JComboBox source = (JComboBox) event.getSource();
        DateUnit[] units = DateUnit.values();
        boolean refresh = true;

        for (DateUnit unit : units) {
            // When UnitSelector.verbose is already set, no unit is applied and no refresh happens.
            if (flag) {
                refresh = false;
                break;
            }

            if (source.getSelectedIndex() == unit.ordinal()) {
                UnitSelector.setUnit(unit);
                break;
            }
        }

        if (refresh) {
            UnitSelector.refresh();
        }

        if (SPVFrame.verbose) {
            UnitSelector.verbose = !flag;
        }
    }
}
