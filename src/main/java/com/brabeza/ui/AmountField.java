package com.brabeza.ui;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes a whole number within a range: an edit that would
 * leave anything else in it is refused. The field may be empty.
 */
public class AmountField extends JTextField {

	// the range of the number
	private final int min;
	private final int max;


	/**
	 * Builds a field for a whole number from 0 up.
	 * 
	 * @param text					the text of the field
	 * @param columns				the width of the field in characters
	 */
	public AmountField( String text, int columns ) {
		this( text, columns, 0, Integer.MAX_VALUE );
	}


	/**
	 * Builds a field for a whole number from min to max.
	 * 
	 * @param text					the text of the field
	 * @param columns				the width of the field in characters
	 * @param min					the smallest number
	 * @param max					the largest number
	 */
	public AmountField( String text, int columns, int min, int max ) {
		super( columns );
		this.min = min;
		this.max = max;
		( (AbstractDocument)this.getDocument() ).setDocumentFilter( new RangeFilter() );
		this.setText( text );
	}


	/**
	 * Tells whether the text may stand in the field: empty, or a number that
	 * is at most max and, once complete, can reach min.
	 * 
	 * @param text					the text
	 * @return						true if the field takes it
	 */
	boolean accepts( String text ) {
		if ( text.length() == 0 ) {
			return true;
		}
		for ( int i = 0; i < text.length(); i++ ) {
			if ( !Character.isDigit( text.charAt( i ) ) ) {
				return false;
			}
		}
		long value;
		try {
			// This catches digit strings too long for a long. With min 10 and max 50, "1" passes
			// (it can grow to 10-19), "0", "05" and "60" fail, and "" passes.
			value = Long.parseLong( text );
		} catch ( NumberFormatException e ) {
			return false;
		}
		// more digits can still raise a number below min, unless it starts with 0
		return value <= this.max && ( value >= this.min || text.charAt( 0 ) != '0' );
	}


	/**
	 * Refuses the edits that leave a text the field does not take.
	 */
	private class RangeFilter extends DocumentFilter {

		@Override
		public void insertString( FilterBypass fb, int offset, String string, AttributeSet attr )
				throws BadLocationException {
			// An insertion is a replace of zero characters, so one check covers typing and
			// pasting.
			this.replace( fb, offset, 0, string, attr );
		}

		@Override
		public void remove( FilterBypass fb, int offset, int length ) throws BadLocationException {
			// a removal is taken when the field takes what is left
			this.replace( fb, offset, length, "", null );
		}

		@Override
		public void replace( FilterBypass fb, int offset, int length, String text, AttributeSet attrs )
				throws BadLocationException {
			// Builds the text the edit would leave and lets the edit through only if accepts()
			// takes it; a refused edit is dropped without notice.
			String old = fb.getDocument().getText( 0, fb.getDocument().getLength() );
			String now = old.substring( 0, offset ) + ( null == text ? "" : text )
					+ old.substring( offset + length );
			if ( AmountField.this.accepts( now ) ) {
				fb.replace( offset, length, text, attrs );
			}
		}
	}
}
