package com.brabeza.ui;

import javax.swing.JPasswordField;

/**
 * The password field of the preferences dialog, sized as the dialog's fields are.
 */
public class PasswordInputField extends JPasswordField {

	/**
	 * Builds the field.
	 * 
	 * @param owner					the dialog that shows it
	 * @param text					the text of the field, or null
	 */
	public PasswordInputField( PreferencesDialog owner, String text ) {
		super( text );
		// Preferred and maximum size are both set, so a layout that honours the maximum cannot
		// stretch the field beyond the dialog's field size.
		this.setPreferredSize( PreferencesDialog.getFieldSize() );
		this.setMaximumSize( PreferencesDialog.getFieldSize() );
	}
}
