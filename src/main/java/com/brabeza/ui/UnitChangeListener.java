package com.brabeza.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the count kept for a unit when the unit of the general page changes:
 * the first count for the first unit, the second count for the second.
 */
class UnitChangeListener implements ItemListener {

	/** The owner. */
	final PreferencesDialog owner;

	UnitChangeListener( PreferencesDialog owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent event ) {
		// A change also sends DESELECTED for the old item; only the new selection acts.
		if ( event.getStateChange() != ItemEvent.SELECTED ) {
			return;
		}
		// Index 0 takes the first count; any other index takes the second.
		int count = ( (JComboBox<?>)event.getSource() ).getSelectedIndex() == 0
				? PreferencesDialog.getFirstCount()
				: PreferencesDialog.getSecondCount();
		PreferencesDialog.getSecondField().setText( Integer.toString( count ) );
	}
}
