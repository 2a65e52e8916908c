package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a fixed size whose full text is also its tool tip, so that a
 * text cut short can still be read.
 */
public class TitledLabel extends JLabel {

	/**
	 * Builds an empty label of the size.
	 * 
	 * @param width					the width
	 * @param height				the height
	 */
	public TitledLabel( int width, int height ) {
		// Minimum, preferred and maximum are equal, so layouts neither stretch nor shrink the
		// label.
		this.setFixedSize( new Dimension( width, height ) );
	}


	/**
	 * Builds a label with the text, size and font.
	 * 
	 * @param text					the text
	 * @param size					the size
	 * @param font					the font
	 */
	public TitledLabel( String text, Dimension size, Font font ) {
		this.setFixedSize( size );
		this.setFont( font );
		// The text is set last, through the override, so the tool tip follows it.
		this.setText( text );
	}


	@Override
	public void setText( String text ) {
		super.setText( text );
		// A null or empty text removes the tool tip instead of showing an empty one.
		this.setToolTipText( null == text || text.length() == 0 ? null : text );
	}


	private void setFixedSize( Dimension size ) {
		this.setMinimumSize( size );
		this.setPreferredSize( size );
		this.setMaximumSize( size );
	}
}
