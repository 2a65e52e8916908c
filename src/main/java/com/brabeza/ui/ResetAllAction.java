/*
 * Swing action that resets the view currently shown by the shared view switcher, then notifies the
 * frame through its static performAction.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Resets the current view and notifies the frame
 */
class ResetAllAction extends AbstractAction {
    final SPVFrame frame;

    ResetAllAction(SPVFrame frame, String title, Icon icon) {
        super(title, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        SPVFrame.viewSwitcher.getCurrentView().reset();
        // Called after reset(), so the frame acts on the already reset view.
        SPVFrame.performAction(1, null);
    }
}
