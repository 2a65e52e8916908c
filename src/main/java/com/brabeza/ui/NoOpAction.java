/*
 * Swing action with a name and an icon whose handler does nothing, so a button or menu item built
 * from it does no work.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action that does nothing.
 */
class NoOpAction extends AbstractAction {
   final ToolbarHost host;

   NoOpAction(ToolbarHost host, String s, Icon icon) {
      super(s, icon);
      this.host = host;
   }

   public void actionPerformed(ActionEvent event) {
   }
}
