package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password field and its warning as "save password" is
 * checked or unchecked.
 */
class PasswordToggleListener implements ActionListener {

	/** The owner. */
	final PreferencesDialog owner;

	PasswordToggleListener( PreferencesDialog owner ) {
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent event ) {
		// This acts on the dialog's static state; the owner field is not read here.
		PreferencesDialog.refreshPasswordField();
	}
}
