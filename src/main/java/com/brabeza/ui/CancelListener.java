/*
 * Answers each action by calling PageSetupDialog.onRestore on the dialog given when this listener
 * was built.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final PageSetupDialog owner;

    CancelListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // Nothing in the event itself is read.
        PageSetupDialog.onRestore(this.owner);
    }
}
