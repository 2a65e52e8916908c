package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Class ReloadActionListener.
 */
class ReloadActionListener implements ActionListener {
	
	/**
	 * Instantiates a new reload action listener.
	 * 
	 * @param constants the constants
	 */
	ReloadActionListener(final Constants constants) {
		
		owner = constants;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent actionEvent) {
		
		Constants.reload(owner);
	}
	
	/** The owner. */
	final Constants owner;
}
