package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Steps the details tab to the next task.
 */
class SecondAction extends AbstractAction {

    SecondAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        // The step itself is made by the details tab's panel; this action holds no state.
        PredecessorPanel.goNext();
    }
}
