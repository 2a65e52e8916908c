package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * The Class ResetAction.
 */
class ResetAction extends AbstractAction {
    
    /**
     * Instantiates a new reset action.
     * 
     * @param splPreview the splpreview
     * @param text the text
     * @param icon the icon
     */
    ResetAction(final HelpHandler splPreview, final String text, final Icon icon) {
        
        super(text, icon);
        owner = splPreview;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent actionEvent) {
        
        final int mode = Config.mode;
        if (SPVFrame.viewSwitcher.getCurrentView() instanceof ConfigFlags) {
            ((ConfigFlags)SPVFrame.viewSwitcher.getCurrentView()).reset();
            if (mode == 0)
                return;
        }
        if (SPVFrame.viewSwitcher.getCurrentView() == SPVFrame.primaryView) {
            SPVFrame.primaryView.reset();
            if (mode == 0)
                return;
        }
        if (SPVFrame.viewSwitcher.getCurrentView() == SPVFrame.secondaryView) {
        	SPVFrame.secondaryView.reset();
        }
    }
    
    /** The owner. */
    final HelpHandler owner;
}
