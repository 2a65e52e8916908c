package com.brabeza.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows the date samples of the format page with the separator just chosen.
 * The kept separator changes only when the dialog's OK saves the options.
 */
class SeparatorItemListener implements ItemListener {

	/** The owner. */
	final PreferencesDialog owner;

	// the separator that the samples show
	private String shown;

	SeparatorItemListener( PreferencesDialog owner, String separator ) {
		this.owner = owner;
		this.shown = separator;
	}

	public void itemStateChanged( ItemEvent event ) {
		String chosen = (String)PreferencesDialog.getSeparatorCombo().getSelectedItem();
		// A combo box also fires DESELECTED for the old item; that event, a null choice and the
		// separator already shown need no reload.
		if ( event.getStateChange() != ItemEvent.SELECTED || null == chosen || chosen.equals( this.shown ) ) {
			return;
		}
		this.shown = chosen;

		// the samples are made with the kept separator: lend them the chosen one
		String kept = Preferences.dateSeparator().getValue();
		Preferences.dateSeparator().setValue( chosen );
		try {
			PreferencesDialog.reloadDateFormats();
		} finally {
			// Restored even when reloading throws, so only the dialog's OK changes the kept
			// separator.
			Preferences.dateSeparator().setValue( kept );
		}
	}
}
