/*
 * Swing action that, when fired, switches PredecessorPanel to CRITICAL_TREE mode through a static
 * call, whatever the event.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CriticalPredecessorAction extends AbstractAction {

    final HelpHandler controller;

    CriticalPredecessorAction(HelpHandler controller, String text){
        super(text);
        this.controller = controller;
    }


    public void actionPerformed(ActionEvent e) {
        PredecessorPanel.setMode(HelpTopic.CRITICAL_TREE);
    }
}
