package com.brabeza.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The Class WindowCloseAdapter.
 */
public class WindowCloseAdapter extends WindowAdapter {
    
    /**
     * Instantiates a new window close adapter.
     * 
     * @param pageSetupDialog the page setup dialog
     */
    public WindowCloseAdapter(PageSetupDialog pageSetupDialog) {
        owner = pageSetupDialog;
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
     */
    @Override
	public void windowClosed(WindowEvent e) {
        owner.closeDialog();
    }
    
    /** The owner. */
    final PageSetupDialog owner;
}
