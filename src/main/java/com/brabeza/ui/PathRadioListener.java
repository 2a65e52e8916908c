package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the path style's text beside the style icon when that style is chosen.
 */
class PathRadioListener implements ActionListener {

	/** The owner. */
	final PreferencesDialog owner;

	PathRadioListener( PreferencesDialog owner ) {
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent event ) {
		// This uses static members of PreferencesDialog; owner is not read. The text is set on
		// every action, even if it is already shown.
		PreferencesDialog.getIconLabel().setText( PreferencesDialog.getLabelOne() );
	}
}
