package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate2 implements ActionListener {
    final Constants owner;
    
    ActionDelegate2(final Constants constants) {
        owner = constants;
    }
    
    public void actionPerformed(ActionEvent e) {
        Constants.handleAction(owner);
    }
}
