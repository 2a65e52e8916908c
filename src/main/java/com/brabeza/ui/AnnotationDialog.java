/*
 * Shows a modal dialog for creating or editing an annotation: the user picks one of a fixed set of
 * icon names in a combo box and types a description. One dialog instance is kept and reused, and
 * the combo box, text area and loaded icons are static, so they are shared across every opening.
 * open() resets the static result to 2, fills the fields from the given annotation or from
 * defaults, then blocks in setVisible(true) because the dialog is modal. The buttons set result to
 * 1 for OK, 2 for Cancel and 3 for Delete before hiding the dialog. The caller then reads result,
 * getAnnotationId, getSelectedIcon and getDescription.
 */
package com.brabeza.ui;

import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class AnnotationDialog extends JDialog implements ActionListener {

	private static AnnotationDialog instance = null;

	private static JPanel panel = null;
	private static JComboBox typeCombo = null;
	private static JTextArea textArea = null;

	private Record shadow;
	private Annotation annotation;

	private JButton deleteButton;

	/**
	 * Entries are used two ways: some are keys looked up through Config.getText for labels and
	 * titles, while "Center" and "South" are content-pane layout constraints.
	 */
	private static final String[] strings = {
		"Center",
		"Icon",
		"Delete",
		"Cancel",
		"South",
		"Description:",
		"OK",
		"Center",
		"Edit annotation",
		"New annotation",
	};

	/**
	 * Read by the caller after open returns. Closing the window leaves it at 2, the value open
	 * sets before showing.
	 */
	public static int result = 2;

	public AnnotationDialog() throws HeadlessException {
		super(SPVFrame.mainFrame);
		setModal(true);
		setResizable(false);

		buildLayout();
		getContentPane().add(panel, strings[0]);
		pack();
		// pack gives the tightest fit, then 25 pixels of extra width are added and the height is
		// kept.
		setSize((int) getSize().getWidth() + 25,
				(int) getSize().getHeight());
		setDefaultCloseOperation(WindowConstants.
				HIDE_ON_CLOSE);
	}

	private void buildLayout() {
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JLabel typeLabel = new JLabel(Config.getText(strings[1]) +
				":");
		typeLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The combo box may already exist if getIcon ran before the first dialog was built;
		// reusing it avoids loading the icons twice.
		if (typeCombo == null) {
			initTypeCombo();
		}
		typeCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		JPanel p2 = new JPanel();
		p2.setLayout(new BoxLayout(p2, BoxLayout.LINE_AXIS));
		p2.setAlignmentX(Component.LEFT_ALIGNMENT);
		p2.add(typeLabel);
		p2.add(Box.createHorizontalStrut(10));
		p2.add(typeCombo);
		p2.add(Box.createHorizontalGlue());

		panel.add(Box.createVerticalStrut(10));
		panel.add(p2);

		panel.add(Box.createVerticalStrut(10));

		if (textArea == null) {
			textArea = new JTextArea(5, 40);
		}
		JLabel descLabel = new JLabel(Config.getText(strings[5]));
		descLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

		JScrollPane scroller = new JScrollPane(textArea);
		scroller.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel descPanel = new JPanel();
		descPanel.setLayout(new BoxLayout(descPanel, BoxLayout.Y_AXIS));
		descPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		descPanel.add(descLabel);
		descPanel.add(Box.createVerticalStrut(5));
		descPanel.add(scroller);

		panel.add(descPanel);
		panel.add(Box.createVerticalStrut(10));

		JButton cancelButton = AppUtil.createButton(Config.getText(strings[3]), this);
		JButton okButton = AppUtil.createButton(Config.getText(strings[6]), this);
		deleteButton = AppUtil.createButton(Config.getText(strings[2]), this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(deleteButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());

		Container c = getContentPane();
		c.add(panel, strings[7]);
		c.add(buttonPanel, strings[4]);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * create icon combo box
	 */
	private static void initTypeCombo() {
		typeCombo = new JComboBox();
		// The combo box and its renderer are pinned to 50 by 20 pixels through size, preferred
		// size and maximum size, so BoxLayout cannot stretch them.
		Dimension size = new Dimension(50, 20);
		typeCombo.setSize(size);
		typeCombo.setPreferredSize(size);
		typeCombo.setMaximumSize(size);
		IconListCellRenderer renderer = new IconListCellRenderer();
		renderer.setMaximumSize(size);
		renderer.setSize(size);
		renderer.setPreferredSize(size);
		typeCombo.setRenderer(renderer);
		loadIcons();
	}

	private static ImageIcon[] icons = null;
	private static final String[] iconNames = {
		"annotation01.png",
		"annotation02.png",
		"annotation03.png",
		"annotation04.png",
		"annotation05.png",
		"annotation06.png",
		"annotation07.png",
		"annotation08.png",
		"annotation09.png",
		"annotation10.png",
		"annotation11.png",
		"annotation12.png",
		"annotation13.png",
		"annotation14.png",
		"annotation15.png",
		"annotation16.png",
		"annotation17.png",
		"annotation18.png",
		"annotation19.png",
		"annotation20.png",
		"annotation21.png",
		"annotation22.png",
		"annotation23.png",
		"annotation24.png"
	};

	private static void loadIcons() {

		String iconPath = AppUtil.getSettingsDir();
		// icons is filled in the same order as iconNames, so index i in one matches index i in the
		// other; getIcon relies on this.
		icons = new ImageIcon[iconNames.length];
		int i = 0;
		for (String iconName : iconNames) {
			// The file name is appended directly to the settings-directory string, with no
			// separator inserted.
			icons[i++] = new ImageIcon(iconPath + iconName);
			typeCombo.addItem(iconName);
		}

	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		// The event's command is compared with each button's looked-up label, so a label change in
		// Config alters which branch runs.
		if (command.equals(Config.getText(strings[3]))) {
			result = 2;
			setVisible(false);
			return;
		}

		if (command.equals(Config.getText(strings[6]))) {
			result = 1;
			setVisible(false);
			return;
		}

		// Any other command just hides the dialog, leaving result at the 2 set by open.
		if (command.equals(Config.getText(strings[2]))) {
			result = 3;
		}
		setVisible(false);
	}

	public static void open(Record shadow, Annotation annotation) {
		result = 2;
		// The instance is built lazily on the first call and reused afterwards. shadow and
		// annotation are overwritten on each call.
		if (instance == null) {
			instance = new AnnotationDialog();
		}
		instance.setShadow(shadow);
		instance.setAnnotation(annotation);
		Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
		instance.setLocationRelativeTo(frame);

		// Returns only after a button or the window close hides the dialog.
		instance.setVisible(true);
	}

	private void setShadow(Record shadow) {
		this.shadow = shadow;
	}

	private void setAnnotation(Annotation annotation) {
		this.annotation = annotation;
		setTitle(annotation == null ?
				Config.getText(strings[9]) :
				Config.getText(strings[8]));
		if (annotation != null) {
			// The combo is searched by exact icon name. If none matches, the selection left from
			// the previous opening stays.
			for (int i = 0; i < typeCombo.getItemCount(); ++i) {
				if (typeCombo.getItemAt(i).equals(annotation.getIconName())) {
					typeCombo.setSelectedIndex(i);
				}
			}
			textArea.setText(annotation.getDescription());
			deleteButton.setEnabled(true);

		} else {
			// A new annotation starts on the first icon, an empty description and a disabled
			// Delete button.
			typeCombo.setSelectedIndex(0);
			textArea.setText("");
			deleteButton.setEnabled(false);
		}
	}

	/**
	 * Returns 0 for a new annotation. open must have run first, since the instance field is
	 * dereferenced.
	 */
	public static long getAnnotationId() {
		return instance.annotation == null ?
				0 : instance.annotation.getId();
	}

	public static String getSelectedIcon() {
		return typeCombo.getSelectedItem().toString();
	}

	public static String getDescription() {
		return textArea.getText();
	}

	/**
	 * Usable without opening the dialog, because it builds the combo and loads the icons on
	 * demand. Matching ignores case; for example, "ANNOTATION03.PNG" is found at index 2 and
	 * returns icons[2]. Unknown names return null.
	 */
	public static ImageIcon getIcon(String iconName) {
		if (icons == null) {
			initTypeCombo();
		}
		int i = 0;
		for (String icon : iconNames) {
			if (icon.equalsIgnoreCase(iconName)) {
				return icons[i];
			}
			++i;
		}
		return null;
	}

	static ImageIcon[] getIcons() {
		return icons;
	}

	static JComboBox getComboBox() {
		return typeCombo;
	}

	// First decoding step for the encoded string constants
	private static char[] xorChars(String t) {
		char[] c = t.toCharArray();
		// Only a one-char array is altered. Empty and longer arrays are returned unchanged.
		switch (c.length) {
			case 0:
				return c;
			case 1:
				c[0] = (char) (c[0] ^ 0x18);
				return c;
			default:
				return c;
		}
	}

	// Second decoding step: XOR with a repeating five-char key
	private static String decodeString(char[] c) {
		for (int i = 0, n = c.length; i < n; i++) {
			int d = 0x0;
			// The key value applied to each char depends on its position modulo 5.
			switch (i % 5) {
				case 0:
					d = 0x45;
					break;
				case 1:
					d = 0x22;
					break;
				case 2:
					d = 0x0d;
					break;
				case 3:
					d = 0x2a;
					break;
				default:
					d = 0x18;
			}
			c[i] = (char) (c[i] ^ d);
		}
		// The result is interned, so equal decoded strings share one instance.
		return new String(c).intern();
	}

}
