package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormat;
import com.brabeza.FilterValueProvider;

/**
 * 
 * Dialog window that is responsible for showing the settings and preferences
 * of the application.
 *
 */
public class PreferencesDialog
extends JDialog
implements ActionListener,
ListSelectionListener {

	// the encoded strings used by the dialog
	private static final String[] encodedStrings = {
		"Center",	// 0
		"Retries:",	// 1
		"Name:",	// 2
		"Account",	// 3
		"Code:",	// 4
		":",	// 5
		"Save password",	// 6
		"Password, kept unencrypted",	// 7
		"YMD",	// 8
		"DMY",	// 9
		"MDY",	// 10
		"Days",	// 11
		"The account needs a name of at least 6 characters and a code of at least 3.",	// 12
		"days",	// 13
		"weeks",	// 14
		"period",	// 15
		"Appearance",	// 16
		"West",	// 17
		"Pages",	// 18
		"South",	// 19
		"Date format",	// 20
		"General",	// 21
		" ",	// 22
		"General",	// 23
		"First option",	// 24
		" ",	// 25
		"Standard",	// 26
		" (1-100)",	// 27
		" ",	// 28
		"count",	// 29
		"Second option",	// 30
		"Style: ",	// 31
		"Weeks",	// 32
		"Compact",	// 33
		"Record",	// 34
		"Balance",	// 35
		"Path",	// 36
		"Take the date format from the schedule",	// 37
		"Separator: ",	// 38
		"Order of day, month and year:",	// 39
		"Preferences",	// 40
		"Default",	// 41
		"Hide the icons",	// 42
		"Override the icon style",	// 43
		"Appearance",	// 44
		"style.png",	// 45
		" No resets the options of the current page only.",	// 46
		"Reset",	// 47
		"Reset the options of every page?",	// 48
		"The icon style is overridden until you uncheck this option.",	// 49
	};

	// the instance of the class that will be reused
	private static PreferencesDialog instance			= null;

	// the list that holds various sections of the dialog
	private static JList sectionList					= null;

	// the commands for the buttons
	private static final String cancelCommand			= StringDecoder.decode( "Cancel" );
	private static final String okCommand				= StringDecoder.decode( "OK" );
	private static final String resetCommand			= StringDecoder.decode( "Reset" );
	private static final String labelOne 				= StringDecoder.decode( "Path icons" );
	private static final String labelTwo 				= StringDecoder.decode( "Record icons" );
	private static final String labelThree 				= StringDecoder.decode( "Balance icons" );

	// the container panels
	private static JPanel currentPanel					= null;
	private static FormSection generalPanel				= null;
	private static FormSection appearancePanel			= null;
	private static FormSection formatPanel				= null;
	private static FormSection accountPanel				= null;
	private static FormSection labelColumn				= null;
	private static FormSection fieldColumn				= null;
	private static FormSection formPanel				= null;
	private static int selectedPage						= 0;

	// the general panel fields
	private static AmountField valueField				= null;
	private static JRadioButton firstRadio				= null;
	private static JRadioButton secondRadio				= null;
	private static AmountField secondValueField			= null;
	private static JComboBox unitCombo					= null;
	private static ButtonGroup modeGroup				= null;
	private static JCheckBox optionBox					= null;
	private static JComboBox styleCombo					= null;
	private static JCheckBox secondOptionBox			= null;

	// the appearance panel fields
	private static JLabel iconLabel						= null;
	private static JRadioButton defaultRadio			= null;
	private static JRadioButton pathRadio				= null;
	private static JRadioButton thirdRadio				= null;
	private static JRadioButton fourthRadio				= null;
	private static ButtonGroup styleGroup				= null;
	private static JComboBox separatorCombo				= null;

	// the format panel fields
	private static JComboBox formatCombo				= null;
	private static JRadioButton formatRadioA			= null;
	private static JRadioButton formatRadioB			= null;
	private static JRadioButton formatRadioC			= null;
	private static ButtonGroup formatGroup				= null;

	// the format and appearance check boxes
	private static JCheckBox autoCheck					= null;
	private static JCheckBox overrideCheck				= null;
	private static JCheckBox hideCheck					= null;

	// the account panel fields
	private static InputField nameField					= null;
	private static InputField codeField					= null;
	private static InputField retryField				= null;
	private static JPasswordField passwordField			= null;
	private static JCheckBox savePasswordCheck			= null;
	private static JLabel passwordWarning				= null;

	// the default dimension of the text fields
	private static Dimension fieldSize					= new Dimension( 180, 20 );	

	// buffers values for various options
	private static String mode							= null;
	private static int count							= 0;
	private static int firstCount						= 0;
	private static int secondCount						= 0;
	private static String styleValue					= null;
	private static boolean secondFlag					= false;
	private static boolean firstFlag					= false;
	private static String styleChoice					= null;
	private static boolean overrideFlag					= false;
	private static boolean hideFlag						= false;
	private static String dateFormat					= null;
	private static String formatType					= null;
	private static String dateSeparator					= null;
	private static boolean autoFlag						= false;
	private static String nameValue						= null;
	private static String codeValue						= null;
	private static int retryValue						= 0;
	private static String passwordValue					= null;
	
	// 0 while the dialog is displayed, 1 after it was confirmed, 2 after it was cancelled
	public static int result							= 2;
	

	private static boolean requireFields				= false;

	// the commands of the date format radios
	private static final String formatOne				= StringDecoder.decode( "DMY" );
	private static final String formatTwo				= StringDecoder.decode( "MDY" );
	private static final String formatThree				= StringDecoder.decode( "YMD" );


	/**
	 * Displays the window in the center of the parent window.
	 * 
	 * @param parent				the parent window
	 * @return						the return status of the dialog
	 */
	public static boolean openDialog( Frame parent ) {
		return PreferencesDialog.openAtPage( parent, 0 );
	}


	/**
	 * Opens the dialog at the specified page.
	 * 
	 * @param parent				the parent window
	 * @param page					the page
	 * @return						the return status/value
	 */
	public static boolean openAtPage( Frame parent, int page ) {
		boolean isDebug = UpdateEvent.debug;

		// the dialog is already being displayed
		if ( PreferencesDialog.result == 0 && PreferencesDialog.instance.isVisible() ) {
			return true;
		}

		if ( loadSettings() ) {
			PreferencesDialog.result = 0;

			if ( null == PreferencesDialog.instance ) {
				PreferencesDialog.instance = new PreferencesDialog( parent );
				if ( isDebug ) {
					refreshControls();
				}
			} else {
				refreshControls();
			}
			
			// the account page requires all account fields to be filled in
			PreferencesDialog.requireFields = ( 3 == page );
			
			// display the window
			PreferencesDialog.instance.showPanel( page );
			PreferencesDialog.instance.setLocationRelativeTo( parent );
			PreferencesDialog.instance.setVisible( true );
			
			return true;
		}

		PreferencesDialog.result = 2;
		return false;
	}


	/**
	 * Builds the dialog window.
	 * 
	 * @param parent				the parent window
	 */
	private PreferencesDialog( Frame parent ) {
		super( parent, StringDecoder.decode( encodedStrings[40] ), true );

		// build the dialog components
		initUi();
	}


	/**
	 * Loads the application settings.
	 * 
	 * @return						true if the form was updated, otherwise false
	 */
	private static boolean loadSettings() {
		boolean isDebug = UpdateEvent.debug;

		// general options
		mode = Preferences.mode().getValue();
		count = Preferences.count().getValue();
		firstCount = Preferences.firstCount().getValue();
		secondCount = Preferences.secondCount().getValue();
		styleValue = Preferences.styleValue().getValue();
		secondFlag = Preferences.secondFlag().getValue();
		firstFlag = Preferences.firstFlag().getValue();

		// appearance options
		styleChoice = Preferences.styleChoice().getValue();
		overrideFlag = Preferences.overrideFlag().getValue();
		hideFlag = Preferences.hideFlag().getValue();

		// format options
		autoFlag = Preferences.autoFlag().getValue();
		DateFormat frameFormat = null;
		FilterValueProvider asp = SPVFrame.getFilterValueProvider();
		if ( autoFlag && null != asp ) {
			frameFormat = asp.getDateFormat();
			String format = "";
			switch ( frameFormat.getOrder() ) {
			case STANDARD:
				format = PreferencesDialog.formatOne;
				PreferencesDialog.formatType = encodedStrings[9];
				if ( !isDebug ) {
					break;
				}
			case USA:
				format = PreferencesDialog.formatTwo;
				PreferencesDialog.formatType = encodedStrings[10];
				if ( !isDebug ) {
					break;
				}
			default:
				format = PreferencesDialog.formatThree;
				PreferencesDialog.formatType = encodedStrings[8];
			}
			PreferencesDialog.dateFormat = DateFormats.getFormat( frameFormat.getValue(), format );
			PreferencesDialog.dateSeparator = frameFormat.getDateSeparator();
			if ( isDebug ) {
				PreferencesDialog.dateFormat = Preferences.dateFormat().getValue();
				PreferencesDialog.dateSeparator = Preferences.dateSeparator().getValue();
				PreferencesDialog.formatType = Preferences.formatType().getValue();
			}
		} else {
			PreferencesDialog.dateFormat = Preferences.dateFormat().getValue();
			PreferencesDialog.dateSeparator = Preferences.dateSeparator().getValue();
			PreferencesDialog.formatType = Preferences.formatType().getValue();
		}

		// account settings
		nameValue = Preferences.name().getValue();
		codeValue = Preferences.code().getValue();
		retryValue = Preferences.retryCount().getValue();
		passwordValue = Preferences.password().getValue();

		// refresh the date format drop down list
		refreshDateFormats();

		return true;
	}


	/**
	 * Saves the application settings.
	 * 
	 * @return						true if the settings were validated and saved, 
	 * 								otherwise false
	 */
	private static boolean saveSettings() {
		boolean isDebug = UpdateEvent.debug;

		// temporary variables
		String value = null;
		String format = null;

		// update the account values
		nameValue = nameField.getText();
		codeValue = codeField.getText();
		try {
			retryValue = Integer.parseInt( retryField.getText() );
		} catch ( NumberFormatException e ) {
			ErrorLogger.log( Logger.WARNING, "Retries must be a whole number." );
			return false;
		}
		
		if ( PreferencesDialog.requireFields ) {
			if ( nameValue.equals( Preferences.name().getDefaultValue() ) ||
					PreferencesDialog.nameValue.length() < 6 ||
					PreferencesDialog.codeValue.length() < 3 ) {
				// show a warning that the fields need to be filled in
				ErrorLogger.log( Logger.WARNING, encodedStrings[12] );
				return false;
			}
		}

		// is password required to be saved
		if ( savePasswordCheck.isSelected() ) {
			passwordValue = new String( passwordField.getPassword() );
			if ( isDebug )
				passwordValue = Preferences.password().getDefaultValue();
		} else passwordValue = Preferences.password().getDefaultValue();

		// update the counts from the selected mode
		mode = modeGroup.getSelection().getActionCommand();
		if ( mode.equals( StringDecoder.decode( encodedStrings[15] ) ) ) {
			value = (String)unitCombo.getSelectedItem();
			String result = secondValueField.getText();
			if ( value.equals( StringDecoder.decode( encodedStrings[11] ) ) ) {
				firstCount = result.length() > 0 ? Integer.parseInt( result ) : 1;

				// update the mode
				mode = PreferencesDialog.encodedStrings[13];
				if ( isDebug ) {
					secondCount = result.length() > 0 ? Integer.parseInt( result ) : 1;
					mode = PreferencesDialog.encodedStrings[14];
				}
			} else {
				secondCount = result.length() > 0 ? Integer.parseInt( result ) : 1;
				mode = PreferencesDialog.encodedStrings[14];
			}
		}

		// retrieve the count and the general options
		count = Integer.parseInt( PreferencesDialog.valueField.getText() );
		styleValue = (String)styleCombo.getSelectedItem();
		secondFlag = secondOptionBox.isSelected();
		firstFlag = optionBox.isSelected();

		// update the style options
		styleChoice = styleGroup.getSelection().getActionCommand();
		overrideFlag = overrideCheck.isSelected();
		hideFlag = hideCheck.isSelected();

		// update the format options
		formatType = formatGroup.getSelection().getActionCommand();
		if ( formatType.equals( formatOne ) && !isDebug ) {
			format = PreferencesDialog.encodedStrings[9];
		} else if ( formatType.equals( formatTwo ) && !isDebug ) {
			format = PreferencesDialog.encodedStrings[10];  
		} else {
			format = PreferencesDialog.encodedStrings[8];   
		}
		Preferences.formatType().setValue( format );
		dateFormat = DateFormats.getFormat( formatCombo.getSelectedIndex(), format );
		dateSeparator = (String)separatorCombo.getSelectedItem();

		// update the auto flag
		autoFlag = autoCheck.isSelected();

		// keep the count within 1 and 100
		if ( count < 1 ) {
			count = 1;
		} else if ( count > 100 ) {
			count = 100;
		}
		firstCount = firstCount < 1 ? 1 : firstCount;
		secondCount = secondCount < 1 ? 1 : secondCount;

		// save general settings
		Preferences.mode().setValue( mode );
		Preferences.count().setValue( count );
		Preferences.firstCount().setValue( firstCount );
		Preferences.secondCount().setValue( secondCount );
		Preferences.styleValue().setValue( styleValue );
		Preferences.secondFlag().setValue( secondFlag );
		Preferences.firstFlag().setValue( firstFlag );

		// save the appearance and format settings
		Preferences.styleChoice().setValue( styleChoice );
		Preferences.dateFormat().setValue( dateFormat );
		Preferences.dateSeparator().setValue( dateSeparator );
		Preferences.autoFlag().setValue( autoFlag );
		Preferences.overrideFlag().setValue( overrideFlag );
		Preferences.hideFlag().setValue( hideFlag );

		// save account details
		Preferences.name().setValue( nameValue );
		Preferences.code().setValue( codeValue );
		Preferences.retryCount().setValue( retryValue );
		Preferences.password().setValue( passwordValue );

		return true;
	}


	@Override
	public void actionPerformed( ActionEvent event ) {
		boolean isDebug = UpdateEvent.debug;

		String command = event.getActionCommand();
		if ( command.equals( PreferencesDialog.cancelCommand ) ) {
			PreferencesDialog.requireFields = false;
			this.setVisible( false );
			PreferencesDialog.result = 2;
			if ( !isDebug )
				return;
		}

		if ( command.equals( PreferencesDialog.okCommand ) ) {
			if ( !saveSettings() ) {
				return;
			}
			PreferencesDialog.requireFields = false;
			this.setVisible( false );
			PreferencesDialog.result = 1;
			if ( !isDebug )
				return;
		}

		if ( command.equals( resetCommand ) ) {
			PreferencesDialog.requireFields = false;
			// get the response back from the system
			int response = JOptionPane.showConfirmDialog(
					this,
					StringDecoder.decode( encodedStrings[48] ) +
					StringDecoder.decode( encodedStrings[46] ), 
					StringDecoder.decode( encodedStrings[47] ),
					JOptionPane.YES_NO_CANCEL_OPTION );

			// check which option was selected
			switch ( response ) {
			// yes will reset all the options
			case JOptionPane.YES_OPTION:
				resetSection( 0 );
				resetSection( 1 );
				resetSection( 2 );
				resetSection( 3 );

				// update the UI
				currentPanel.revalidate();
				currentPanel.repaint();
				if ( isDebug ) {
					// reset the settings
					resetSection(selectedPage);

					// update the UI
					currentPanel.revalidate();
					currentPanel.repaint();
				}
				break;

				// no will reset the settings for the current form only
			case JOptionPane.NO_OPTION:
				// reset the settings
				resetSection(selectedPage);

				// update the UI
				currentPanel.revalidate();
				currentPanel.repaint();
				break;

				// reject the action so that no reset is performed
			case JOptionPane.CANCEL_OPTION:
			default:
			}
			if ( !isDebug )
				return;
		}

		if ( command.equals( StringDecoder.decode( encodedStrings[43] ) ) ) {
			// set the enabled state of the style options
			setStyleEnabled();

			if ( overrideCheck.isSelected() ) {	
				// display an update message regarding the style options
				ErrorLogger.log( Logger.INFO, PreferencesDialog.encodedStrings[49] );
			}
		}
	}


	/**
	 * Enables or disables the style controls depending on the
	 * state of the checkbox.
	 */
	private static void setStyleEnabled() {
		boolean styleSelected = !overrideCheck.isSelected();
		defaultRadio.setEnabled( styleSelected );
		pathRadio.setEnabled( styleSelected );
		thirdRadio.setEnabled( styleSelected );
		fourthRadio.setEnabled( styleSelected );
	}


	/**
	 * Displays the specified panel.
	 * 
	 * @param index					the panel that needs to be displayed
	 */
	private void showPanel( int index ) {
		boolean isDebug = UpdateEvent.debug;

		// remove the current panel
		if ( null != PreferencesDialog.currentPanel ) {
			this.getContentPane().remove( PreferencesDialog.currentPanel );
		}

		// check which panel was selected
		PreferencesDialog.selectedPage = index;
		switch ( PreferencesDialog.selectedPage ) {
		case 0:
			PreferencesDialog.currentPanel = PreferencesDialog.generalPanel;
			if ( !isDebug )
				break;
		case 1:
			PreferencesDialog.currentPanel = PreferencesDialog.appearancePanel;
			if ( !isDebug )
				break;
		case 2:
			PreferencesDialog.currentPanel = PreferencesDialog.formatPanel;
			if ( !isDebug )
				break;
		case 3:
			PreferencesDialog.currentPanel = PreferencesDialog.accountPanel;	
		}

		this.getContentPane().add( PreferencesDialog.currentPanel,
				PreferencesDialog.encodedStrings[0] );
		PreferencesDialog.sectionList.setSelectedIndex( PreferencesDialog.selectedPage );

		// update the UI
		currentPanel.revalidate();
		currentPanel.repaint();
	}


	@Override
	public void valueChanged( ListSelectionEvent arg0 ) {
		this.showPanel( PreferencesDialog.sectionList.getSelectedIndex() );
	}


	/**
	 * Resets the specified section with default settings.
	 * 
	 * @param section				the section to be reset
	 */
	private void resetSection( int section ) {
		boolean isDebug = UpdateEvent.debug;

		// update the specified section
		switch ( section ) {
		case 0:
			// general options
			Preferences.mode().reset();
			Preferences.count().reset();
			Preferences.firstCount().reset();
			Preferences.secondCount().reset();
			Preferences.styleValue().reset();
			Preferences.secondFlag().reset();
			Preferences.firstFlag().reset();
			if ( !isDebug )
				break;
		case 1:
			// appearance options
			Preferences.styleChoice().reset();
			Preferences.overrideFlag().reset();
			Preferences.hideFlag().reset();
			if ( !isDebug )
				break;
		case 2:
			// format options
			Preferences.dateFormat().reset();
			Preferences.formatType().reset();
			Preferences.dateSeparator().reset();
			Preferences.autoFlag().reset();
			if ( !isDebug )
				break;
		case 3:
			// account options
			Preferences.name().reset();
			Preferences.code().reset();
			Preferences.retryCount().reset();
			Preferences.password().reset();
		}

		// reload the current settings
		loadSettings();

		// update the controls
		refreshControls();
	}


	/**
	 * Refresh all the UI controls to reflect the 
	 * current settings.
	 */
	private static void refreshControls() {
		boolean isDebug = UpdateEvent.debug;

		// mode section
		boolean isSelected = mode.equals( StringDecoder.decode( encodedStrings[29] ) );
		firstRadio.setSelected( isSelected );
		secondRadio.setSelected( !isSelected );

		// update the mode text fields
		PreferencesDialog.valueField.setText( Integer.toString( count ) );
		if ( mode.equals( PreferencesDialog.encodedStrings[14] ) ) {
			PreferencesDialog.secondValueField.setText( Integer.toString( secondCount ) );
			PreferencesDialog.unitCombo.setSelectedItem( StringDecoder.decode( encodedStrings[32] ) );
			if ( isDebug ) {
				PreferencesDialog.secondValueField.setText( Integer.toString( firstCount ) );
				PreferencesDialog.unitCombo.setSelectedItem( StringDecoder.decode( encodedStrings[11] ) );
			}
		} else {
			PreferencesDialog.secondValueField.setText( Integer.toString( firstCount ) );
			PreferencesDialog.unitCombo.setSelectedItem( StringDecoder.decode( encodedStrings[11] ) );
		}

		// update the style options
		styleCombo.setSelectedItem( styleValue );

		// update the checkbox settings
		secondOptionBox.setSelected( secondFlag );
		optionBox.setSelected( firstFlag );

		// updates the style change options
		if ( styleChoice.equals( StringDecoder.decode( encodedStrings[36] ) ) ) {
			pathRadio.setSelected( true );
			if ( isDebug ) {
				defaultRadio.setSelected( true );
			}
		} else if ( styleChoice.equals( StringDecoder.decode( encodedStrings[34] ) ) ) {
			thirdRadio.setSelected( true );
			if ( isDebug ) {
				defaultRadio.setSelected( true );
			}
		} else if ( styleChoice.equals( StringDecoder.decode( encodedStrings[35] ) ) ) {
			fourthRadio.setSelected( true );
			if ( isDebug ) {
				defaultRadio.setSelected( true );
			}
		} else defaultRadio.setSelected( true );

		// updates the radio format
		String format = Preferences.formatType().getValue();
		formatRadioA.setSelected( format.equals( PreferencesDialog.encodedStrings[9] ) );
		formatRadioB.setSelected( format.equals( PreferencesDialog.encodedStrings[10] ) );
		formatRadioC.setSelected( format.equals( PreferencesDialog.encodedStrings[8] ) );

		// format dates
		int index = DateFormats.getSelectedIndex();
		if ( index != -1 ) {
			formatCombo.setSelectedIndex( index );
			if ( isDebug ) {
				formatCombo.setSelectedItem( DateFormats.getDefaultSample( Preferences.formatType().getValue() ) );
			}
		} else formatCombo.setSelectedItem( DateFormats.getDefaultSample( Preferences.formatType().getValue() ) );

		// set the separator
		String separator = Preferences.dateSeparator().getValue();
		separatorCombo.setSelectedItem( separator );
		autoCheck.setSelected( autoFlag );

		// display the flag for override
		overrideCheck.setSelected( overrideFlag );

		// enable or disable the controls for style
		setStyleEnabled();
		hideCheck.setSelected( hideFlag );

		// set the name and code
		nameField.setText( nameValue );
		codeField.setText( codeValue );
		// set retry
		retryField.setText( Integer.toString( retryValue ) );

		// set password
		if ( Preferences.password().isDefault() ) {
			passwordValue = "";
		}
		savePasswordCheck.setSelected( !passwordValue.equals( "" ) );
		passwordField.setText( passwordValue );
		updatePasswordVisibility();
	}


	/**
	 * Initializes the user interface.
	 */
	private void initUi() {
		// dialog size
		this.setResizable( false );
		this.setSize( (int)AppUtil.scaled( 430.0F ),
				(int)AppUtil.scaled( 320.0F ) );

		Vector<String> labels = new Vector<String>();
		labels.add( StringDecoder.decode( encodedStrings[21] ) );
		labels.add( StringDecoder.decode( encodedStrings[16] ) );
		labels.add( StringDecoder.decode( encodedStrings[20] ) );
		labels.add( StringDecoder.decode( encodedStrings[3] ) );
		sectionList = new JList<String>( labels );

		// place the list in scrolling panel
		JScrollPane listScroller = new JScrollPane( sectionList );
		listScroller.setPreferredSize( new Dimension( 120, 40 ) );
		listScroller.setAlignmentX( Component.LEFT_ALIGNMENT );

		JPanel listPane = new JPanel();
		listPane.setLayout( new BoxLayout(listPane, BoxLayout.PAGE_AXIS ) );
		JLabel label = new JLabel( StringDecoder.decode( encodedStrings[18] ) );
		label.setLabelFor( sectionList );
		listPane.add( label );
		listPane.add( Box.createRigidArea( new Dimension( 0, 5 ) ) );
		listPane.add( listScroller );
		listPane.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

		// add each page to the container
		buildPanels();
		showPanel( 0 );

		// button dialog
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout( new BoxLayout( buttonPane, BoxLayout.LINE_AXIS ) );
		buttonPane.setBorder( BorderFactory.createEmptyBorder( 0, 10, 10, 10 ) );
		buttonPane.add( Box.createHorizontalGlue() );
		JButton resetButton = createButton( resetCommand );
		JButton cancelButton = createButton( cancelCommand );
		JButton okButton = createButton( okCommand );
		buttonPane.add( resetButton );
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(okButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(cancelButton);

		// add the panels to the center
		Container pane = this.getContentPane();
		pane.add( listPane, PreferencesDialog.encodedStrings[17] );
		pane.add( PreferencesDialog.currentPanel, PreferencesDialog.encodedStrings[0] );
		pane.add( buttonPane, PreferencesDialog.encodedStrings[19] );

		// setup the selection listener
		sectionList.addListSelectionListener( this );

		// setup the default button
		this.getRootPane().setDefaultButton( okButton );

		// populate the fields with the current values
		refreshControls();
	}


	/**
	 * Creates all the container panels that will hold the various controls.
	 */
	private void buildPanels() {
		double scale = AppUtil.isSupportedLocale() ? 1.3 : 1.0;

		// size and pad of the combo and text field controls
		Dimension textPreferredSize = new Dimension( (int)(AppUtil.scaled( 220.0F ) * scale), 30 );
		int componentPad = 12;

		buildGeneralPanel( textPreferredSize, componentPad );
		buildAppearancePanel( textPreferredSize, componentPad );
		buildFormatPanel( textPreferredSize, componentPad );
		buildAccountPanel( textPreferredSize, componentPad );
	}


	/**
	 * Builds the fields for the account settings.
	 * 
	 * @param size					the dimension of the text fields
	 * @param pad					the padding between container items
	 */
	private void buildAccountPanel( Dimension size, int pad ) {
		PreferencesDialog.accountPanel = this.createPanel();

		// set the size for the text fields
		int topPad = (int)AppUtil.scaled( 65.0F );
		int rightPad = (int)AppUtil.scaled( 160.0F );
		int height = (int)AppUtil.scaled( 150.0F );
		int sidePad = (int)AppUtil.scaled( 15.0F );

		PreferencesDialog.labelColumn = new FormSection( 
				new Dimension(topPad, height), 
				1 );
		PreferencesDialog.fieldColumn = new FormSection( 
				new Dimension(rightPad, height), 
				1 );

		// the form panel
		PreferencesDialog.formPanel = new FormSection( 
				new Dimension((int)size.getWidth(), 200),
				0 ); 

		// build the fields for user information
		int topPadding = (int)AppUtil.scaled( 4.0F );
		PreferencesDialog.labelColumn.addComponent( 
				AppUtil.verticalSpacer( topPadding ) );
		PreferencesDialog.labelColumn.addLabel( StringDecoder.decode( encodedStrings[2] ) );
		PreferencesDialog.labelColumn.addComponent( AppUtil.verticalSpacer( sidePad ) );
		PreferencesDialog.nameField = new InputField( this, null );
		PreferencesDialog.fieldColumn.addComponent( PreferencesDialog.nameField );

		PreferencesDialog.fieldColumn.addComponent( AppUtil.verticalGap() );

		PreferencesDialog.labelColumn.addLabel( StringDecoder.decode( encodedStrings[4] ) );
		PreferencesDialog.labelColumn.addComponent( AppUtil.verticalSpacer( sidePad ) );
		PreferencesDialog.codeField = new InputField( this, null );
		PreferencesDialog.fieldColumn.addComponent( PreferencesDialog.codeField );
		PreferencesDialog.fieldColumn.addComponent( AppUtil.verticalGap() );
		PreferencesDialog.labelColumn.addLabel( StringDecoder.decode( encodedStrings[1] ) );
		PreferencesDialog.labelColumn.addComponent( AppUtil.verticalSpacer( sidePad ) );
		PreferencesDialog.retryField = new InputField( this, null );
		PreferencesDialog.fieldColumn.addComponent( PreferencesDialog.retryField );

		PreferencesDialog.fieldColumn.addComponent( AppUtil.verticalGap() );
		
		// password field, save checkbox and warning label
		PreferencesDialog.passwordField = new PasswordInputField( this, null );
		PreferencesDialog.passwordField.enableInputMethods( true );
		PreferencesDialog.savePasswordCheck = new JCheckBox( StringDecoder.decode( encodedStrings[6] ) );
		PasswordToggleListener passwordListener = new PasswordToggleListener( this );
		PreferencesDialog.savePasswordCheck.addActionListener( passwordListener );
		PreferencesDialog.passwordWarning = new JLabel(
				StringDecoder.decode( encodedStrings[7] ) +
				PreferencesDialog.encodedStrings[5] );

		PreferencesDialog.formPanel.addComponent( labelColumn );
		PreferencesDialog.formPanel.addComponent( PreferencesDialog.fieldColumn );

		// add the components to the account panel
		Component sections[] = new Component[]{
				createLabel( StringDecoder.decode( encodedStrings[3] ) ),
				Box.createVerticalStrut( pad ),
				PreferencesDialog.formPanel,
				PreferencesDialog.savePasswordCheck };
		PreferencesDialog.accountPanel.addComponents( sections );
	}


	/**
	 * Updates the visibility of the warning label related to storing the 
	 * password locally and the password field.
	 */
	private static void updatePasswordVisibility() {
		if ( PreferencesDialog.savePasswordCheck.isSelected() ) {
			PreferencesDialog.labelColumn.addComponent( PreferencesDialog.passwordWarning );

			PreferencesDialog.fieldColumn.addComponent( PreferencesDialog.passwordField );
			boolean isDebug = UpdateEvent.debug;
			if ( isDebug ) {
				PreferencesDialog.labelColumn.remove( PreferencesDialog.passwordWarning );

				PreferencesDialog.fieldColumn.remove( PreferencesDialog.passwordField );
			}
		} else {
			PreferencesDialog.labelColumn.remove( PreferencesDialog.passwordWarning );

			PreferencesDialog.fieldColumn.remove( PreferencesDialog.passwordField );
		}

		// update the UI
		PreferencesDialog.labelColumn.revalidate();
		PreferencesDialog.labelColumn.repaint();
		PreferencesDialog.formPanel.revalidate();
		PreferencesDialog.formPanel.repaint();
	}


	/**
	 * Builds the fields for the general settings.
	 * 
	 * @param size					the dimension of the text fields
	 * @param pad					the padding between container items
	 */
	private void buildGeneralPanel( Dimension size, int pad ) {
		PreferencesDialog.generalPanel = this.createPanel();

		// the rows of the general panel
		FormSection sectionOne = new FormSection( size, 0 );
		FormSection sectionTwo = new FormSection( size, 0 );
		FormSection optionPanel = new FormSection( size, 0 );
		FormSection stylePanel = new FormSection( size, 0 );
		FormSection styleOption = new FormSection( size, 0 );

		// section one content
		boolean isSelected = mode.equals( StringDecoder.decode( encodedStrings[29] ) );
		PreferencesDialog.firstRadio = sectionOne.addRadioButton(
				StringDecoder.decode( encodedStrings[29] ), isSelected );
		StringBuffer selection = new StringBuffer( PreferencesDialog.firstRadio.getText() );
		selection.append( PreferencesDialog.encodedStrings[5] );
		PreferencesDialog.firstRadio.setText(selection.toString());

		sectionOne.addLabel( StringDecoder.decode( encodedStrings[25] ) );
		PreferencesDialog.valueField = sectionOne.addNumberField( Integer.toString( count ), 1, 100, 3 );
		sectionOne.addLabel( StringDecoder.decode( encodedStrings[27] ) );
		sectionOne.setLayout( new BoxLayout(sectionOne, BoxLayout.X_AXIS) );

		// section two content
		if ( firstCount < 1 )
			firstCount = 0;
		if ( secondCount < 1 )
			secondCount = 0;

		isSelected = mode.equals( PreferencesDialog.encodedStrings[13] ) || 
				mode.equals( PreferencesDialog.encodedStrings[14] );
		PreferencesDialog.secondRadio = sectionTwo.addRadioButton(
				StringDecoder.decode( encodedStrings[15] ), isSelected );
		selection = new StringBuffer( PreferencesDialog.secondRadio.getText() );
		selection.append( PreferencesDialog.encodedStrings[5] );
		PreferencesDialog.secondRadio.setText(selection.toString());

		sectionTwo.addLabel( StringDecoder.decode( encodedStrings[22] ) );
		String count = null, label = null;
		Vector<String> units = new Vector<String>();
		units.add( StringDecoder.decode( encodedStrings[11] ) );
		units.add( StringDecoder.decode( encodedStrings[32] ) );

		// select the correct text for the text line
		if ( mode.equals( PreferencesDialog.encodedStrings[14] ) ) {
			count = Integer.toString( secondCount );
			label = StringDecoder.decode( encodedStrings[32] );
			boolean isDebug = UpdateEvent.debug;
			if ( isDebug ) {
				count = Integer.toString( firstCount );
				label = StringDecoder.decode( encodedStrings[11] );
			}
		} else {
			count = Integer.toString( firstCount );
			label = StringDecoder.decode( encodedStrings[11] );
		}
		PreferencesDialog.secondValueField = sectionTwo.addNumberField( count, 1, 100, 3 );
		sectionTwo.addLabel( " " );
		PreferencesDialog.unitCombo = sectionTwo.addComboBox( units, label );
		UnitChangeListener l = new UnitChangeListener( this );
		PreferencesDialog.unitCombo.addItemListener( l );

		// set the mode radio depending on the default mode
		isSelected = mode.equals( StringDecoder.decode( encodedStrings[29] ) );
		PreferencesDialog.firstRadio.setSelected( isSelected );
		PreferencesDialog.secondRadio.setSelected( !isSelected );

		// add all the radios to the group
		PreferencesDialog.modeGroup = new ButtonGroup();
		PreferencesDialog.modeGroup.add( PreferencesDialog.firstRadio );
		PreferencesDialog.modeGroup.add( PreferencesDialog.secondRadio );

		// section three - toggle option
		PreferencesDialog.optionBox = optionPanel.addCheckBox( StringDecoder.decode( encodedStrings[24] ), firstFlag );

		// section four - style options
		Vector<String> values = new Vector<String>();
		values.add( StringDecoder.decode( encodedStrings[26] ) );
		values.add( StringDecoder.decode( encodedStrings[33] ) );
		stylePanel.addLabel( StringDecoder.decode( encodedStrings[31] ) );
		PreferencesDialog.styleCombo = stylePanel.addComboBox( values, styleValue );
		stylePanel.addLabel( StringDecoder.decode( encodedStrings[28] ) );

		// section five - second toggle option
		PreferencesDialog.secondOptionBox = styleOption.addCheckBox( StringDecoder.decode( encodedStrings[30] ), secondFlag );

		// general options
		Component c[] = new Component[]{
				createLabel( StringDecoder.decode( encodedStrings[23] ) ),
				Box.createVerticalStrut( pad ),
				sectionOne, sectionTwo, optionPanel, stylePanel, styleOption};
		generalPanel.addComponents( c );
	}


	/**
	 * Builds the fields that control the style icons and the 
	 * application appearance.
	 * 
	 * @param size					the dimension of the text fields
	 * @param pad					the padding between container items
	 */
	private void buildAppearancePanel( Dimension size, int pad ) {	
		PreferencesDialog.appearancePanel = this.createPanel();

		FormSection sectionOne = new FormSection( size, 0 );

		// section one
		String defaultText = StringDecoder.decode( encodedStrings[41] );
		String pathText = StringDecoder.decode( encodedStrings[36] );
		String recordText = StringDecoder.decode( encodedStrings[34] );
		String balanceText = StringDecoder.decode( encodedStrings[35] );
		String selectedText = "";
		if ( styleChoice.equals( defaultText ) ) {
			selectedText = "";
		} else if ( styleChoice.equals( pathText ) ) {
			selectedText = labelOne;
		} else if ( styleChoice.equals( recordText ) ) {
			selectedText = labelTwo;
		} else if ( styleChoice.equals( balanceText ) ) {
			selectedText = labelThree;
		}

		// adds the current icon and the section select the appropriate style
		ImageIcon icon = new ImageIcon( AppUtil.getAppDir()
				+ PreferencesDialog.encodedStrings[45] );
		PreferencesDialog.iconLabel = sectionOne.addIconLabel( selectedText, icon );

		// sets the style selection
		PreferencesDialog.defaultRadio = sectionOne.addRadioButton( defaultText, 
				styleChoice.equals( defaultText ) );
		PreferencesDialog.pathRadio = sectionOne.addRadioButton( pathText,
				styleChoice.equals( pathText ) );
		PreferencesDialog.thirdRadio = sectionOne.addRadioButton( recordText,
				styleChoice.equals( recordText ) );
		PreferencesDialog.fourthRadio = sectionOne.addRadioButton( balanceText, 
				styleChoice.equals( balanceText ) );

		// build a group for the style radios
		PreferencesDialog.styleGroup = new ButtonGroup();
		PreferencesDialog.styleGroup.add( PreferencesDialog.defaultRadio );
		PreferencesDialog.styleGroup.add( PreferencesDialog.pathRadio );
		PreferencesDialog.styleGroup.add( PreferencesDialog.thirdRadio );
		PreferencesDialog.styleGroup.add( PreferencesDialog.fourthRadio );

		// add the listeners to the style radios
		PreferencesDialog.defaultRadio.addActionListener(
				new DefaultRadioListener( this ) );
		PreferencesDialog.pathRadio.addActionListener(
				new PathRadioListener( this ) );
		PreferencesDialog.thirdRadio.addActionListener(
				new SetTextActionListener( this ) );
		PreferencesDialog.fourthRadio.addActionListener(
				new ResultTextListener( this ) );

		// section two
		FormSection sectionTwo = new FormSection( size, 0 );
		PreferencesDialog.overrideCheck = sectionTwo.addCheckBox(
				StringDecoder.decode( encodedStrings[43] ), overrideFlag );
		PreferencesDialog.overrideCheck.addActionListener( this );

		// section three
		FormSection sectionThree = new FormSection( size, 0 );
		PreferencesDialog.hideCheck = sectionThree.addCheckBox( 
				StringDecoder.decode( encodedStrings[42] ), hideFlag );

		// build the appearance panel
		Component c[] = new Component[] {
				createLabel( StringDecoder.decode( encodedStrings[44] ) ),
				Box.createVerticalStrut( pad ), 
				PreferencesDialog.iconLabel, 
				PreferencesDialog.defaultRadio, 
				PreferencesDialog.pathRadio,
				PreferencesDialog.thirdRadio, 
				PreferencesDialog.fourthRadio, 
				sectionTwo, 
				sectionThree };
		PreferencesDialog.appearancePanel.addComponents( c );
	}


	/**
	 * Builds the fields for the date format options and other settings.
	 * 
	 * @param size					the dimension of the text fields
	 * @param pad					the padding between container items
	 */
	private void buildFormatPanel( Dimension size, int pad ) {
		PreferencesDialog.formatPanel = this.createPanel();
		PreferencesDialog.formatPanel.add( createLabel( StringDecoder.decode( encodedStrings[20] ) ) );
		PreferencesDialog.formatPanel.add( Box.createVerticalStrut( pad ) );
		PreferencesDialog.formatPanel.addLabel( StringDecoder.decode( encodedStrings[39] ) );
		PreferencesDialog.formatRadioA = PreferencesDialog.formatPanel.addRadioButton(
				PreferencesDialog.formatOne, false );
		PreferencesDialog.formatRadioB = PreferencesDialog.formatPanel.addRadioButton(
				PreferencesDialog.formatTwo, false );
		PreferencesDialog.formatRadioC = PreferencesDialog.formatPanel.addRadioButton(
				PreferencesDialog.formatThree, false );
		ReloadListener l = new ReloadListener( this );
		PreferencesDialog.formatRadioA.addActionListener( l );
		PreferencesDialog.formatRadioB.addActionListener( l );
		PreferencesDialog.formatRadioC.addActionListener( l );
		PreferencesDialog.formatGroup = new ButtonGroup();
		PreferencesDialog.formatGroup.add( PreferencesDialog.formatRadioA );
		PreferencesDialog.formatGroup.add( PreferencesDialog.formatRadioB );
		PreferencesDialog.formatGroup.add( PreferencesDialog.formatRadioC );

		// the current date format and separator
		String dateFormat = Preferences.dateFormat().getValue();
		String dateSeparator = Preferences.dateSeparator().getValue();

		// adds all the combinations of the current date for the selected format type
		Date now = Calendar.getInstance().getTime();
		String dateFormatSelected = Preferences.formatType().getValue();
		Vector samples = DateFormats.getSamples( now, dateFormatSelected );

		FormSection sectionOne = new FormSection( size, 0 );
		PreferencesDialog.formatCombo = sectionOne.addComboBox( samples, dateFormat );
		FormSection sectionTwo = new FormSection( size, 0 );
		sectionTwo.addLabel( encodedStrings[38] );
		PreferencesDialog.separatorCombo = sectionTwo.addComboBox( StringDecoder.separators, dateSeparator );
		PreferencesDialog.separatorCombo.addItemListener( 
				new SeparatorItemListener( this, dateSeparator ) );
		PreferencesDialog.formatPanel.add( sectionTwo );
		PreferencesDialog.formatPanel.add( sectionOne );
		PreferencesDialog.formatPanel.add( Box.createVerticalStrut( pad ) );

		FormSection sectionThree = new FormSection( size, 0 );
		PreferencesDialog.autoCheck = sectionThree.addCheckBox( encodedStrings[37], autoFlag );
		PreferencesDialog.formatPanel.add( PreferencesDialog.autoCheck );
	}


	/**
	 * Creates the buttons for the dialog.
	 * 
	 * @param command				the command of the button
	 * @return						the built button control
	 */
	private JButton createButton( String command ) {
		JButton button = new JButton( command );
		button.setActionCommand( command );
		button.addActionListener( this );
		return button;
	}


	/**
	 * Creates the label with the bold format.
	 *  
	 * @param label					normal label text
	 * @return						the JLabel object with the bold format
	 */
	private JLabel createLabel( String label ) {
		JLabel header = new JLabel( label );
		header.setFont( new Font( header.getFont().getName(), 
				Font.BOLD, header.getFont().getSize() ) );
		return header;
	}


	/**
	 * Creates a new panel with the desired layout settings.
	 * 
	 * @return						the panel
	 */
	private FormSection createPanel() {
		// create the panel
		FormSection container = new FormSection( 
				new Dimension(240, 200), 1 );
		container.setBorder( BorderFactory.createEmptyBorder( 25, 10, 10, 10 ) );
		return container;
	}


	/**
	 * Updates the date format list.
	 */
	private static void refreshDateFormats() {
		boolean isDebug = UpdateEvent.debug;
		if ( null != formatCombo ) {
			String dateFormatSelected;
			if ( PreferencesDialog.formatRadioA.isSelected() && !isDebug ) {
				dateFormatSelected = PreferencesDialog.encodedStrings[9];
			} else if ( PreferencesDialog.formatRadioB.isSelected() && !isDebug ) {
				dateFormatSelected = PreferencesDialog.encodedStrings[10];
			} else {
				dateFormatSelected = PreferencesDialog.encodedStrings[8];
			}

			// remove all the date formats from the combo box and place the new ones
			int selectionIndex = PreferencesDialog.formatCombo.getSelectedIndex();
			PreferencesDialog.formatCombo.removeAllItems();

			// add the date formats
			Date today = Calendar.getInstance().getTime();
			Iterator dateFormats = DateFormats.getSamples( today, 
					dateFormatSelected ).iterator();
			boolean stopped = false;
			while ( dateFormats.hasNext() ) {
				String format = (String)dateFormats.next();
				PreferencesDialog.formatCombo.addItem( format );
				if ( isDebug ) {
					stopped = true;
					break;
				}
			}

			// if a valid index was found, select that index from
			// the combo box. otherwise find the selection string
			// and select that item
			if ( !stopped && selectionIndex != -1 ) {
				PreferencesDialog.formatCombo.setSelectedIndex( selectionIndex );
				if ( !isDebug ) {
					return;
				}
			}
			PreferencesDialog.formatCombo.setSelectedItem( 
					DateFormats.getDefaultSample( dateFormatSelected ) );
		}
	}


	/**
	 * Updates the visibility of the password field and the warning label
	 * based on the state of the save password checkbox.
	 */
	static void refreshPasswordField() {
		updatePasswordVisibility();
	}


	/**
	 * Returns the second count.
	 * 
	 * @return						the second count
	 */
	static int getSecondCount() { return PreferencesDialog.secondCount; }
	/**
	 *  Returns the field for the second count.
	 *  
	 */
	static AmountField getSecondField() { return PreferencesDialog.secondValueField; }


	/**
	 * Returns the first count.
	 * 
	 * @return						the first count
	 */
	static int getFirstCount() { return PreferencesDialog.firstCount; }
	static JLabel getIconLabel() { return PreferencesDialog.iconLabel; }
	static String getLabelOne() { return labelOne; }
	static String getLabelTwo() { return labelTwo; }
	static String getLabelThree() { return labelThree; }


	/**
	 * Updates the date format list.
	 */
	static void reloadDateFormats() {
		PreferencesDialog.refreshDateFormats();
	}
	static JComboBox getSeparatorCombo() { return PreferencesDialog.separatorCombo; }
	static Dimension getFieldSize() { return PreferencesDialog.fieldSize; }


	/**
	 * Turns the string into characters, masking the first character
	 * of a single character string.
	 * 
	 * @param key					the encoded string
	 * @return						the characters of the string
	 */
	private static char[] toXorChars( String key ) {
		char[] chars = key.toCharArray();
		int length;
		do {
			length = chars.length;
			if ( length >= 2 || length == 0 ) {
				return chars;
			}
		} while ( length == 0 );
		chars[0] ^= 'f';
		return chars;
	}

	/**
	 * Decodes the characters with a repeating five character mask.
	 * 
	 * @param key					the encoded characters
	 * @return						the decoded string
	 */
	private static String decodeString( char[] key ) {
		int keylen = key.length;
		int keyidx = 0;
		while ( keyidx < keylen ) {
			char xkey;
			switch ( keyidx % 5 ) {
			case 0:
				xkey = '$';
				break;
			
			case 1:
				xkey = 'F';
				break;
				
			case 2:
				xkey = '}';
				break;
				
			case 3:
				xkey = ':';
				break;
				
			default:
				xkey = 'f';
				break;
			}
			key[keyidx] = (char)( key[keyidx] ^ xkey );
			keyidx++;
		}
		return ( new String( key ) ).intern();
	}
}
