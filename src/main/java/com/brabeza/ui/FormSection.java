package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of a form: its controls are laid out in a row (axis 0) or in a column
 * (axis 1), left aligned. The add methods build a control, add it and return it.
 */
public class FormSection extends JPanel {

	/**
	 * Builds a section.
	 * 
	 * @param size					the preferred size of the section
	 * @param axis					0 lays the controls out in a row, 1 in a column
	 */
	public FormSection( Dimension size, int axis ) {
		this( size, axis, 0 );
	}


	/**
	 * Builds a section with an empty border around its controls.
	 * 
	 * @param size					the preferred size of the section
	 * @param axis					0 lays the controls out in a row, 1 in a column
	 * @param pad					the width of the border
	 */
	public FormSection( Dimension size, int axis, int pad ) {
		// Axis 0 gives a row, any other value a column.
		this.setLayout( new BoxLayout( this, 0 == axis ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS ) );
		this.setAlignmentX( Component.LEFT_ALIGNMENT );
		this.setPreferredSize( size );
		if ( 0 == axis ) {
			// A row may grow as wide as its container but keeps its preferred height, so a column
			// around it does not stretch it.
			this.setMaximumSize( new Dimension( Integer.MAX_VALUE, (int)size.getHeight() ) );
		}
		if ( pad > 0 ) {
			// A pad of zero or less adds no border.
			this.setBorder( BorderFactory.createEmptyBorder( pad, pad, pad, pad ) );
		}
	}


	/**
	 * Adds a component, left aligned.
	 * 
	 * @param component				the component
	 * @return						the component
	 */
	public Component addComponent( Component component ) {
		// BoxLayout lines up children by their alignment, so every Swing child gets the same left
		// alignment or the children shift.
		if ( component instanceof JComponent ) {
			( (JComponent)component ).setAlignmentX( Component.LEFT_ALIGNMENT );
		}
		this.add( component );
		return component;
	}


	/**
	 * Adds the components in their order.
	 * 
	 * @param components			the components
	 */
	public void addComponents( Component[] components ) {
		for ( Component component : components ) {
			this.addComponent( component );
		}
	}


	/**
	 * Makes the component the only content of the section, filling it.
	 * 
	 * @param component				the component
	 */
	public void setContent( Component component ) {
		// The section leaves BoxLayout for good: later adds go to the centre and replace this
		// content, and addSpacer then adds horizontal gaps.
		this.removeAll();
		this.setLayout( new BorderLayout() );
		this.add( component, BorderLayout.CENTER );
		// Needed because the section may already be showing.
		this.revalidate();
		this.repaint();
	}


	/**
	 * Adds a label with the text.
	 * 
	 * @param text					the text
	 * @return						the label
	 */
	public JLabel addLabel( String text ) {
		return this.addLabel( new JLabel( text ) );
	}


	/**
	 * Adds the label.
	 * 
	 * @param label					the label
	 * @return						the label
	 */
	public JLabel addLabel( JLabel label ) {
		this.addComponent( label );
		return label;
	}


	/**
	 * Adds a text that is only shown.
	 * 
	 * @param text					the text
	 * @return						the label that shows it
	 */
	public JLabel addText( String text ) {
		return this.addLabel( text );
	}


	/**
	 * Adds a small gap in the direction of the section.
	 */
	public void addSpacer() {
		// The axis is read from the layout, so a row, or a section after setContent, gets a
		// horizontal gap.
		if ( this.getLayout() instanceof BoxLayout
				&& ( (BoxLayout)this.getLayout() ).getAxis() == BoxLayout.Y_AXIS ) {
			this.addComponent( AppUtil.verticalGap() );
		} else {
			this.addComponent( AppUtil.horizontalGap() );
		}
	}


	/**
	 * Adds a label that shows an icon and a text.
	 * 
	 * @param text					the text
	 * @param icon					the icon
	 * @return						the label
	 */
	public JLabel addIconLabel( String text, ImageIcon icon ) {
		return this.addLabel( new JLabel( text, icon, JLabel.LEFT ) );
	}


	/**
	 * Adds a radio button whose action command is its text.
	 * 
	 * @param text					the text and action command
	 * @param selected				whether it is selected
	 * @return						the radio button
	 */
	public JRadioButton addRadioButton( String text, boolean selected ) {
		JRadioButton button = new JRadioButton( text, selected );
		// The action command is the text, so listeners tell the buttons of a group apart by their
		// label.
		button.setActionCommand( text );
		this.addComponent( button );
		return button;
	}


	/**
	 * Adds a check box whose action command is its text.
	 * 
	 * @param text					the text and action command
	 * @param selected				whether it is checked
	 * @return						the check box
	 */
	public JCheckBox addCheckBox( String text, boolean selected ) {
		JCheckBox box = new JCheckBox( text, selected );
		box.setActionCommand( text );
		this.addComponent( box );
		return box;
	}


	/**
	 * Adds a field that takes a whole number from min to max.
	 * 
	 * @param value					the text of the field
	 * @param min					the smallest number
	 * @param max					the largest number
	 * @param columns				the width of the field in characters
	 * @return						the field
	 */
	public AmountField addNumberField( String value, int min, int max, int columns ) {
		AmountField field = new AmountField( value, columns, min, max );
		// Capping the maximum at the preferred size keeps BoxLayout from stretching the field
		// across the row.
		field.setMaximumSize( field.getPreferredSize() );
		this.addComponent( field );
		return field;
	}


	/**
	 * Adds a drop down list of the items, with the selection selected.
	 * 
	 * @param items					the items
	 * @param selection				the item selected
	 * @return						the drop down list
	 */
	@SuppressWarnings( { "rawtypes", "unchecked" } )
	public JComboBox addComboBox( Vector items, Object selection ) {
		// The items are copied to an array, so later changes to the vector do not reach the list.
		return this.addComboBox( items.toArray(), selection );
	}


	/**
	 * Adds a drop down list of the items, with the selection selected.
	 * 
	 * @param items					the items
	 * @param selection				the item selected
	 * @return						the drop down list
	 */
	@SuppressWarnings( { "rawtypes", "unchecked" } )
	public JComboBox addComboBox( Object[] items, Object selection ) {
		JComboBox combo = new JComboBox( items );
		if ( null != selection ) {
			// A non-editable list ignores a selection that is not among its items and keeps the
			// first item selected.
			combo.setSelectedItem( selection );
		}
		// Kept at its preferred size, like the number field, so BoxLayout does not stretch it.
		combo.setMaximumSize( combo.getPreferredSize() );
		this.addComponent( combo );
		return combo;
	}
}
