package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Forwards the action event to its results panel.
 */
class ActionDelegate extends AbstractAction {

   final ResultsPanel panel;

   ActionDelegate(final ResultsPanel panel, String s) {
      super(s);
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      ResultsPanel.refresh(panel);
   }
}
