package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Class SetTextActionListener.
 */
class SetTextActionListener implements ActionListener {
	
	/**
	 * Instantiates a new sets the text action listener.
	 * 
	 * @param preferencesDialog the preferences dialog
	 */
	SetTextActionListener(final PreferencesDialog preferencesDialog) {
		
		owner = preferencesDialog;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent actionEvent) {
		
		PreferencesDialog.getIconLabel().setText(PreferencesDialog.getLabelTwo());
	}
	
	/** The owner. */
	final PreferencesDialog owner;
}
