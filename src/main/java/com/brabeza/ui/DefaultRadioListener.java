package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the text of the style icon when the default style is chosen.
 */
class DefaultRadioListener implements ActionListener {

	/** The owner. */
	final PreferencesDialog owner;

	DefaultRadioListener( PreferencesDialog owner ) {
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent event ) {
		// The label gets empty text, not null, each time the default style is chosen.
		PreferencesDialog.getIconLabel().setText( "" );
	}
}
