/*
 * Hands each action it receives to PageSetupDialog.onApply with the dialog given at construction,
 * ignoring the event itself.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    final PageSetupDialog owner;

    OkListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        PageSetupDialog.onApply(this.owner);
    }
}
