package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Class ConfirmActionListener.
 */
class ConfirmActionListener implements ActionListener {
	
	/**
	 * Instantiates a new confirm action listener.
	 * 
	 * @param listPage the list page
	 */
	ConfirmActionListener(final Messages listPage) {
		
		owner = listPage;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent actionEvent) {
		
		Messages.setValue(Messages.getInputField().getText().trim());
		Messages.getDialog().setVisible(false);
		EntryFormPanel.setLabel(Messages.getValue().length() > 0);
	}
	
	/** The owner. */
	final Messages owner;
}
