/*
 * Action listener that ignores the event and asks Constants to print the pages of the owning
 * Constants instance.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionListener implements ActionListener {
    final Constants owner;
    
    PrintActionListener(final Constants constants) {
        owner = constants;
    }
    
    public void actionPerformed(ActionEvent e) {
        Constants.printPages(owner);
    }
}
