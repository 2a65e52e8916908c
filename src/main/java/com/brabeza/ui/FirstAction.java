package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Steps the details tab to the previous task.
 */
class FirstAction extends AbstractAction {

    FirstAction(String name) {
        super(name);
    }

    /**
     * Goes to the previous task, not the first one.
     */
    public void actionPerformed(ActionEvent e) {
        PredecessorPanel.goPrevious();
    }
}
