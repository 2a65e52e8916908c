package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset: drops the edits of the page setup and shows the saved options again.
 */
class ResetListener implements ActionListener {
    final PageSetupDialog owner;

    ResetListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // Showing the dialog again loads the saved options over any unsaved edits.
        this.owner.showDialog(SPVFrame.mainFrame);
    }
}
