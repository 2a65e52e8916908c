/*
 * Swing action listener that sends every action it receives to its Navigator owner as a request to
 * go back to the previous page.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonListener implements ActionListener {
    final Navigator owner;

    ButtonListener(Navigator owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        Navigator.previousPage(this.owner);
    }
}
