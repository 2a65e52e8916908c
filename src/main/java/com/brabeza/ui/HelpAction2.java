package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Predecessor help
 */
class HelpAction2 extends AbstractAction {
    final ToolbarHost controller;

    HelpAction2(ToolbarHost controller, String name) {
        super(name);
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        PredecessorPanel.setMode(HelpTopic.RESOURCE_PREDECESSOR);
    }

}
