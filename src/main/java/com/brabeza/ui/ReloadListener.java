/*
 * Action listener that ignores its event and triggers the static reload of date formats in
 * PreferencesDialog.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
    final PreferencesDialog owner;
    ReloadListener(PreferencesDialog p) { owner = p;}
    public void actionPerformed(ActionEvent e) {
        PreferencesDialog.reloadDateFormats();
    }
}
