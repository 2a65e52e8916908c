/*
 * On each action event, sets the dialog's icon label to the text from
 * PreferencesDialog.getLabelThree(), reaching both through static accessors.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultTextListener implements ActionListener {
    ResultTextListener(PreferencesDialog resultView) {
        this.resultView = resultView;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        PreferencesDialog.getIconLabel().setText(PreferencesDialog.getLabelThree());
    }

    final PreferencesDialog resultView;
}
