package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The comment button of the entry form: opens the comment dialog (Messages).
 */
class SubmitAction extends AbstractAction {

	/** The owner. */
	final EntryFormPanel owner;

	SubmitAction( EntryFormPanel owner, String label ) {
		super( label );
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent event ) {
		// The entry form is handed over as the dialog's owner; the action keeps no state.
		Messages.open( this.owner );
	}
}
