package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The comment dialog of the entry form. It holds one value, the comment of the
 * entry: OK stores the text typed (ConfirmActionListener), Cancel leaves it.
 */
class Messages {

	// the one value: the comment of the entry
	private static String value = "";

	// the dialog, built once
	private static Messages instance = null;
	/**
	 * The dialog and its field are static and built by the first open; until then they are null.
	 */
	private static JDialog dialog = null;
	private static JTextField inputField = null;

	/**
	 * Builds the dialog.
	 * 
	 * @param parent				the parent window
	 */
	private Messages( Component parent ) {
		dialog = new JDialog( JOptionPane.getFrameForComponent( parent ), "Comment", true );
		dialog.setResizable( false );
		// The dialog is hidden, not disposed, on close, so the same one can be shown again.
		dialog.setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );

		JPanel content = new JPanel();
		content.setLayout( new BoxLayout( content, BoxLayout.Y_AXIS ) );
		content.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		JLabel label = new JLabel( "Comment on the entry:" );
		label.setAlignmentX( Component.LEFT_ALIGNMENT );
		inputField = new JTextField( 40 );
		inputField.setAlignmentX( Component.LEFT_ALIGNMENT );
		label.setLabelFor( inputField );
		content.add( label );
		content.add( Box.createVerticalStrut( 5 ) );
		content.add( inputField );

		JButton okButton = new JButton( "OK" );
		okButton.addActionListener( new ConfirmActionListener( this ) );
		JButton cancelButton = new JButton( "Cancel" );
		cancelButton.addActionListener( event -> dialog.setVisible( false ) );
		JPanel buttons = new JPanel();
		buttons.setLayout( new BoxLayout( buttons, BoxLayout.LINE_AXIS ) );
		buttons.setBorder( BorderFactory.createEmptyBorder( 0, 10, 10, 10 ) );
		buttons.add( Box.createHorizontalGlue() );
		buttons.add( okButton );
		buttons.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
		buttons.add( cancelButton );

		dialog.getContentPane().add( content, BorderLayout.CENTER );
		dialog.getContentPane().add( buttons, BorderLayout.SOUTH );
		dialog.getRootPane().setDefaultButton( okButton );
		dialog.pack();
	}


	/**
	 * Shows the dialog with the current comment, until OK or Cancel.
	 * 
	 * @param parent				the component that opens it
	 */
	static void open( Component parent ) {
		if ( null == instance ) {
			// The first caller's parent owns the dialog for the rest of the run; later parents
			// only place it.
			instance = new Messages( parent );
		}
		// The field is refilled from value on each open, so text left after Cancel is discarded.
		inputField.setText( value );
		dialog.setLocationRelativeTo( parent );
		// The dialog is modal: this blocks until OK, Cancel or closing hides it.
		dialog.setVisible( true );
	}


	/** @return the comment */
	static String getValue() {
		return value;
	}


	/** @param text the comment */
	static void setValue( String text ) {
		// null is stored as empty, so value is never null.
		value = null == text ? "" : text;
	}


	/** @return the comment */
	static String getText() {
		return value;
	}


	/**
	 * Sets the comment, and the text of the dialog's field if it was built.
	 * 
	 * @param text					the comment
	 */
	static void setText( String text ) {
		setValue( text );
		if ( null != inputField ) {
			inputField.setText( value );
		}
	}


	/** @return the field of the comment */
	static JTextField getInputField() {
		return inputField;
	}


	/** @return the dialog */
	static JDialog getDialog() {
		return dialog;
	}
}
