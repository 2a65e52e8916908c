/*
 * Asks the user for a single date in one modal dialog that is reused across calls. showDialog
 * lazily builds the instance, rebuilds the formatter from the date-format preference, fills the
 * field and blocks until the dialog is hidden. The caller then reads result and, when it is 1,
 * calls parseDate. Because dateField, formatter and result are static, parseDate reflects the
 * latest showDialog call and needs one to have run first. OK leaves the dialog open until the text
 * parses.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateInputDialog extends JDialog implements ActionListener{
    private static final String cancelCommand = Config.getText("Cancel");
    private static final String okCommand = Config.getText("OK");

    // 1 after a valid entry was confirmed, 2 otherwise
    public static int result = 2;

    private JPanel contentPanel;
    private static JTextField dateField;
    private static SimpleDateFormat formatter;
    private JLabel messageLabel;
    private JLabel hintLabel;
    private static final String invalidInputMessage;
    private static DateInputDialog instance = null;

    public DateInputDialog() throws HeadlessException
    {
        super(SPVFrame.mainFrame);
        // Being modal makes setVisible(true) in showDialog block until the dialog is hidden again.
        setModal(true);
        setResizable(false);
        buildLayout();
        getContentPane().add(contentPanel, texts[5]);
        pack();
        // The packed size is widened by 25 px while its height is kept.
        setSize((int)(getSize().getWidth() + 25), (int)(getSize().getHeight()));
        // Closing from the title bar only hides the dialog, so the instance is reused and result
        // keeps the 2 set by showDialog.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    private void buildLayout()
    {
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        messageLabel = new JLabel();
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPanel.add(messageLabel);
        contentPanel.add(Box.createVerticalStrut(5));
        dateField = new JTextField();
        contentPanel.add(dateField);
        dateField.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPanel.add(Box.createVerticalStrut(5));
        // Starts with texts[4]; its real text comes from updateHint on each showDialog.
        hintLabel = new JLabel(texts[4]);
        Font font = hintLabel.getFont();
        Font italic = new Font(font.getName(), Font.ITALIC, font.getSize());
        hintLabel.setFont(italic);
        contentPanel.add(hintLabel);
        contentPanel.add(Box.createVerticalStrut(15));
        JButton cancel = AppUtil.createButton(cancelCommand, this);
        JButton ok = AppUtil.createButton(okCommand, this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(ok);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancel);
        Container cp = getContentPane();
        // texts[3] and texts[2] hold the BorderLayout names Center and South for the content pane.
        cp.add(contentPanel, texts[3]);
        cp.add(buttonPanel, texts[2]);
        // Pressing Enter in the text field triggers OK.
        getRootPane().setDefaultButton(ok);
    }

    /**
     * Returns the field text parsed with the current formatter, or null when it does not parse.
     * After a confirmed OK the same formatter has already accepted that text.
     */
    public static Date parseDate()
    {
        Date date = null;
        String text = dateField.getText();
        if(text != null)
            try
            {
                date = formatter.parse(text);
            }
            catch(ParseException parseexception) { }
        return date;
    }

    private void updateHint()
    {
        Calendar c = Calendar.getInstance();
        // Formats a fixed sample date, 30 December 2007, with the current pattern, so dd/MM/yyyy
        // with an untranslated label gives the hint "Example: 30/12/2007".
        c.set(2007, Calendar.DECEMBER, 30);
        hintLabel.setText(Config.getText(texts[0]) + texts[1] + formatter.format(c.getTime()));
    }

    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();
        // Cancel sets 2 and hides the dialog at once.
        if(command.equals(cancelCommand))
        {
            result = 2;
            setVisible(false);
            return;
        }
        if(command.equals(okCommand))
        {
            // Unparsable text shows a message and returns without hiding, so the user stays in the
            // dialog.
            if(isValidInput())
            {
                result = 1;
            } else
            {
                JOptionPane.showMessageDialog(SPVFrame.mainFrame, invalidInputMessage);
                return;
            }
        }
        // Reached after a valid OK, or for any other command, which hides without changing result.
        setVisible(false);
    }

    private boolean isValidInput()
    {
        try
        {
            formatter.parse(dateField.getText());
        }
        catch(Exception e)
        {
            // Any exception, not only ParseException, counts as invalid input.
            return false;
        }
        return true;
    }

    public static void showDialog(Date date, String title)
    {
        if(instance == null)
            instance = new DateInputDialog();
        // Rebuilt on every call, so a changed date-format preference takes effect the next time
        // the dialog opens.
        formatter = new SimpleDateFormat(Preferences.getDateFormat().getStringValue());
        instance.updateHint();
        instance.messageLabel.setText(title);
        // A null date leaves the field empty.
        String text = date != null ? formatter.format(date) : "";
        dateField.setText(text);
        // The dialog is positioned relative to the frame that contains the main frame.
        Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(frame);
        // Reset before showing, so a close without OK reads as 2 rather than the previous call's
        // value.
        result = 2;
        instance.setVisible(true);
    }

    private static String[] texts;

    static
    {
        String[] message = new String[6];
        message[0] = "Example";
        message[1] = ": ";
        message[2] = "South";
        message[3] = "Center";
        message[4] = "";
        message[5] = "Center";
        texts = message;
        // Shown by actionPerformed when OK is pressed on text the formatter rejects.
        invalidInputMessage = Config.getText("Enter a date as the example shows.");
    }
}
