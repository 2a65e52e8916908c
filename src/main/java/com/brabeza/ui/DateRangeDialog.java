/*
 * Modal dialog that asks for a From and a To date in the application's current date pattern. show
 * reuses one shared instance and blocks while it is visible. Afterwards callers read getResult,
 * which gives 1 for OK and 2 otherwise, and after OK they read getStartDate and getEndDate. The
 * text fields and the date format are static, so every read uses the instance built last. OK
 * closes the dialog only when both texts parse strictly and From is not after To; any failed check
 * warns and clears both fields.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateRangeDialog extends JDialog implements ActionListener {

    /**
     * The single dialog kept between calls; show replaces it when the date pattern changes.
     */
    private static DateRangeDialog instance = null;
    private static JTextField startField;
    private static JTextField endField;
    private static SimpleDateFormat dateFormat;
    private static final String cancelText;
    private static final String okText;
    private static final String invalidFormatMessage;
    private static final String orderMessage;
    /**
     * Outcome code: 2 for cancelled or closed, 1 for confirmed.
     */
    private static int result;

    static {
        cancelText = Config.getText("Cancel");
        okText = Config.getText("OK");
        invalidFormatMessage = Config.getText("Enter the dates as the pattern shows.");
        orderMessage = Config.getText("The From date must not be after the To date.");
        // Starts at 2, so a read before any confirmation reports no valid range.
        result = 2;
    }

    /**
     * Entries 2 and 5 are BorderLayout constraint names, and entries 4 and 7 wrap the pattern in
     * parentheses. Entries 3, 6 and 8 are looked up through Config.getText, and entries 0 and 1 go
     * directly to ErrorLogger.error.
     */
    private static final String[] encodedTexts = {"Could not read the From date", "Could not read the To date",
            "Center", "From", " (",
            "South", "To", ")",
            "Date range"};

    public DateRangeDialog(Frame frame) {
        super(frame, Config.getText(encodedTexts[8]), true);
        buildLayout();
    }

    public static void show(Component component) {
        Frame frameAncestor = JOptionPane.getFrameForComponent(component);
        // Rebuilding when the pattern differs keeps the labels and the parser in step with
        // DateFormats; the old dialog is disposed first so its window resources are released.
        if (instance == null || !dateFormat.toPattern().equals(DateFormats.getDateFormat().toPattern())) {
            if (instance != null) instance.dispose();
            instance = new DateRangeDialog(frameAncestor);
        }
        instance.setLocationRelativeTo(frameAncestor);
        instance.setModal(true);
        // Reset before showing, so closing the window, which changes nothing here, still reports
        // 2.
        result = 2;
        // Because the dialog is modal, this call returns only after actionPerformed or a window
        // close hides it.
        instance.setVisible(true);
        return;
    }

    public void buildLayout() {
        boolean flag = FilterBar.enabledFlag;
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
        buttonPanel.add(Box.createHorizontalGlue());
        final JButton okButton = createButton(okText);
        JButton cancelButton = createButton(cancelText);
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        // Stored statically, so validation, getStartDate and getEndDate parse with the same
        // pattern the labels show.
        dateFormat = DateFormats.getDateFormat();
        String dateFormatPattern = dateFormat.toPattern().toUpperCase();
        // The label is the translated word followed by the upper-cased pattern in parentheses, so
        // a pattern of dd.MM.yyyy gives a label ending in " (DD.MM.YYYY)".
        JLabel startLabel = new JLabel(Config.getText(encodedTexts[3]) + encodedTexts[4] + dateFormatPattern + encodedTexts[7]);
        JLabel endLabel = new JLabel(Config.getText(encodedTexts[6]) + encodedTexts[4] + dateFormatPattern + encodedTexts[7]);
        Font labelFont = new Font(startLabel.getFont().getName(), Font.PLAIN, startLabel.getFont().getSize() + 2);
        startLabel.setFont(labelFont);
        endLabel.setFont(labelFont);
        FormSection mainSection = new FormSection(new Dimension(235, 60), 1, 5);
        FormSection startSection = new FormSection(new Dimension(210, 20), 0);
        FormSection endSection = new FormSection(new Dimension(210, 20), 0);

        // The fields are replaced on each build, so text typed into an earlier dialog is lost.
        startField = new JTextField(10);
        startField.setMaximumSize(new Dimension(60, 18));
        endField = new JTextField(10);
        endField.setMaximumSize(new Dimension(60, 18));
        startSection.add(startLabel);
        startSection.addComponent(Box.createHorizontalGlue());
        startSection.add(startField);
        endSection.add(endLabel);
        endSection.addComponent(Box.createHorizontalGlue());
        endSection.add(endField);
        mainSection.addComponent(startSection);
        mainSection.addComponent(Box.createRigidArea(new Dimension(0, 10)));
        mainSection.addComponent(endSection);
        getContentPane().add(mainSection, encodedTexts[2]);
        getContentPane().add(buttonPanel, encodedTexts[5]);
        setSize(240, 120);
        setResizable(false);
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okButton);
        // When SPVFrame.toggleFlag is set, FilterBar.enabledFlag becomes the inverse of the value
        // read at the start of this method.
        int i = SPVFrame.toggleFlag ? 1 : 0;
        if (i != 0)
            if (flag)
                FilterBar.enabledFlag = false;
            else
                FilterBar.enabledFlag = true;
    }

    /**
     * The button's label doubles as its action command, which actionPerformed compares with okText
     * and cancelText.
     */
    private JButton createButton(String label) {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        button.addActionListener(this);
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals(cancelText)) {
            result = 2;
            setVisible(false);
            // After a cancel, handling stops here only while FilterBar.enabledFlag is false;
            // otherwise it reaches the OK check, which a cancel command fails unless the two texts
            // are equal.
            int i = FilterBar.enabledFlag ? 0 : 1;
            if (i != 0)
                return;
        }
        // The && chain stops at the first failed check, so only one warning appears, and
        // isRangeOrdered only parses texts that already passed validateDate.
        if (command.equals(okText) && validateDate(startField.getText()) && validateDate(endField.getText()) && isRangeOrdered(startField.getText(), endField.getText())) {
            result = 1;
            setVisible(false);
        }
    }

    private boolean validateDate(String dateString) {
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over; DateFormat.parse(String) still accepts text that only starts with a valid date.
        dateFormat.setLenient(false);
        try {
            dateFormat.parse(dateString);
            return true;
        } catch (ParseException e) {
            ErrorLogger.warn(invalidFormatMessage);
            endField.setText("");
            startField.setText("");
            return false;
        }
    }

    public boolean isRangeOrdered(String startDateString, String endDateString) {
        try {
            java.util.Date startDate = dateFormat.parse(startDateString);
            java.util.Date endDate = dateFormat.parse(endDateString);
            if (startDate.compareTo(endDate) <= 0)
                return true;
            ErrorLogger.warn(orderMessage);
            endField.setText("");
            startField.setText("");
            return false;
        } catch (Exception e) {
            // A parse failure here reports the range as ordered and leaves unreadable text to
            // validateDate, which actionPerformed runs first.
            return true;
        }
    }

    /**
     * Parses the current To field, or logs and returns null on failure; the value means something
     * only after getResult reports 1.
     */
    public static java.util.Date getEndDate() {
        try {
            return dateFormat.parse(endField.getText());
        } catch (ParseException e) {
            e.printStackTrace();
            ErrorLogger.error(encodedTexts[1]);
            return null;
        }
    }

    public static java.util.Date getStartDate() {
        try {
            return dateFormat.parse(startField.getText());
        } catch (ParseException e) {
            e.printStackTrace();
            ErrorLogger.error(encodedTexts[0]);
            return null;
        }
    }

    /**
     * Gives 1 only if OK passed every check since the last show, and 2 otherwise.
     */
    public static int getResult() {
        return result;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x55;
        return chars;
    }

    private static String decodeString(char[] arr) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        for (int n = arr.length; i < n; i++) {
            char c = arr[i];
            switch (i % 5) {
                case 0:
                    c ^= 0x18;
                    break;
                case 1:
                    c ^= 0x69;
                    break;
                case 2:
                    c ^= 0x06;
                    break;
                case 3:
                    c ^= 0x0f;
                    break;
                default:
                    c ^= 0x55;
            }
            builder.append(c);
        }
        return builder.toString().intern();
    }
}
