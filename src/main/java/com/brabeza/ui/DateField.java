package com.brabeza.ui;

import javax.swing.JTextField;

/**
 * A date field of the entry form, sized as the form's narrow fields are. Its
 * text is read in the preferred date format (DateFormats.getDateFormat).
 */
public class DateField extends JTextField {

	/**
	 * Builds the field.
	 * 
	 * @param owner					the form that shows it
	 * @param text					the text of the field, or null
	 */
	public DateField( EntryFormPanel owner, String text ) {
		super( text );
		// Setting the maximum to the preferred size stops a BoxLayout from stretching the field
		// wider than the form's narrow fields.
		this.setPreferredSize( EntryFormPanel.getFieldSize() );
		this.setMaximumSize( EntryFormPanel.getFieldSize() );
	}
}
