/*
 * Refreshes whatever view SPVFrame.viewSwitcher shows. A TableOwner view is refreshed through that
 * interface, and the primary and secondary views are matched by identity and refreshed directly.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RefreshAction extends AbstractAction {
    RefreshAction(ToolbarHost toolbarHost, String text, Icon icon) {
        super(text, icon);
        this.toolbarHost = toolbarHost;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (SPVFrame.viewSwitcher.getCurrentView() instanceof TableOwner) {
            TableOwner tableOwner = (TableOwner) SPVFrame.viewSwitcher.getCurrentView();
            tableOwner.refresh();
        }

        if (SPVFrame.viewSwitcher.getCurrentView() == SPVFrame.primaryView) {
            SPVFrame.primaryView.refresh();
            // In mode 0 the method returns here and skips the secondary check; in other modes that
            // check still runs.
            if (Config.mode == 0) return;
        }
        if (SPVFrame.viewSwitcher.getCurrentView() == SPVFrame.secondaryView) {
            SPVFrame.secondaryView.refresh();
        }
    }

    final ToolbarHost toolbarHost;
}
