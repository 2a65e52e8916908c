package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the resources and the predecessors of the task in the details tab
 */
class ResourcePredecessorAction extends AbstractAction {
    final ToolbarHost controller;

    ResourcePredecessorAction(ToolbarHost controller, String name) {
        super(name);
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        // The mode is static on PredecessorPanel, so this does not depend on the controller.
        PredecessorPanel.setMode(HelpTopic.RESOURCE_PREDECESSOR);
    }

}
