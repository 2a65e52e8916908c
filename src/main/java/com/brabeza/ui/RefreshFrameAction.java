/*
 * Swing action that reloads the view currently shown by SPVFrame's view switcher, then passes
 * action code 2 to SPVFrame.performAction.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RefreshFrameAction extends AbstractAction {

    final SPVFrame frame;

    RefreshFrameAction(SPVFrame frame, String text, Icon icon) {
        super(text, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        SPVFrame.viewSwitcher.getCurrentView().reload();
        SPVFrame.performAction(2, null);
    }
}
