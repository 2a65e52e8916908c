/*
 * Passes the navigator given at construction to Navigator.nextPage on each action event, and
 * ignores the event itself.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigateListener implements ActionListener {
    NavigateListener(Navigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Navigator.nextPage(this.navigator);
    }

    final Navigator navigator;
}
