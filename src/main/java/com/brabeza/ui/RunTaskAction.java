/*
 * Toolbar action that runs the task of the view now shown when that view is a TaskRunner, and does
 * nothing otherwise.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RunTaskAction extends AbstractAction {
   final ToolbarHost host;

   RunTaskAction(ToolbarHost host, String s, Icon icon) {
      super(s, icon);
      this.host = host;
   }

   public void actionPerformed(ActionEvent event) {
      if (SPVFrame.viewSwitcher.getCurrentView() instanceof TaskRunner) {
         TaskRunner runner = (TaskRunner)SPVFrame.viewSwitcher.getCurrentView();
         runner.execute();
      }
   }
}
