/*
 * Passes a button's action to PageSetupDialog.onPreview, together with the dialog this listener
 * was made for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewListener implements ActionListener {
    final PageSetupDialog owner;

    PreviewListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        PageSetupDialog.onPreview(this.owner);
    }
}
