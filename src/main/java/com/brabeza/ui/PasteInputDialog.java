/*
 * Modal dialog that asks for one text value, typed or pasted from the system clipboard, and hands
 * it back through static fields. show builds a single instance on first use and reuses it; it
 * resets the result and text, adds or removes a warning line, then blocks until a button hides the
 * dialog. Buttons are routed by action command, which equals their label: OK stores the trimmed
 * field text and sets result to 1, and Cancel keeps the cancel option. Callers read result and
 * getText after show returns.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PasteInputDialog extends JDialog implements ActionListener {

   private static PasteInputDialog instance = null;
   /**
    * Stays CANCEL_OPTION unless OK is pressed, so closing the window from its border reads as a
    * cancel.
    */
   public static int result = JOptionPane.CANCEL_OPTION;
   private final static String cancelLabel = StringDecoder.decode("Cancel");
   private final static String okLabel = StringDecoder.decode("OK");
   private final static String pasteLabel = StringDecoder.decode("Paste");
   private final static String docLabel = StringDecoder.decode("Documentation");
   private final static String helpLabel = StringDecoder.decode("Help");
   private static JPanel inputPanel = null;
   private static JTextField inputField = null;
   private static JLabel warningLabel = null;
   private static String text = "";
   private static boolean showWarning = false;
   private static boolean allowEmpty = false;

   /**
    * Entries 1 and 2 are BorderLayout region names for the content pane; entries 10 and 11 are the
    * paths that the documentation and help buttons load.
    */
   private final static String[] encodedStrings = new String[] { 
      "Value:",
      "Center",
      "South",
      "The value is not valid.",
      "Enter a value",
      "Could not read the clipboard: ",
      "Could not paste: ",
      "The clipboard holds no text.",
      "Pasted: ",
      "No value was entered.",
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")) };

   public static String getText(){
      return text;
   }
   
   private PasteInputDialog(Frame parent) {
      super(parent);
      initComponents();
      pack();
      setDefaultCloseOperation(HIDE_ON_CLOSE);
   }

   public static void show(Component parent, boolean warning, boolean allownull) {
      boolean tracing = Flags.active;
      Frame frame = JOptionPane.getFrameForComponent(parent);
      // Set before construction because initComponents reads showWarning, so a first call that
      // asks for the warning builds it in directly.
      showWarning = warning;
      allowEmpty = allownull;
      result = JOptionPane.CANCEL_OPTION;
      text = "";
      if (null == instance) {
         instance = new PasteInputDialog(frame);
      }
      // The warning goes in at index 0, above the prompt; together with the removal branch below,
      // this keeps the dialog in line with the flag of the latest call.
      if (null == warningLabel && showWarning) {
         warningLabel = new JLabel(StringDecoder.decode(encodedStrings[3]));
         inputPanel.add(warningLabel, 0);
         instance.pack();
      }
      if (null != warningLabel && !showWarning) {
         inputPanel.remove(warningLabel);
         warningLabel = null;
         instance.pack();
      }
      instance.setLocationRelativeTo(frame);
      // Because the dialog is modal, this call returns only once the dialog is hidden.
      instance.setVisible(true);
      if (SPVFrame.tracing) {
         Flags.active = !tracing;
      }
   }

   private void initComponents() {
      setModal(true);
      setResizable(false);
      JButton cancelButton = createButton(cancelLabel);
      JButton okButton = createButton(okLabel);
      JButton pasteButton = createButton(pasteLabel);
      JButton helpButton = createButton(helpLabel);
      JButton docButton = createButton(docLabel);
      inputField = new JTextField();
      JLabel label1 = new JLabel(StringDecoder.decode(encodedStrings[0]));
      inputPanel = new JPanel();
      inputPanel.setLayout(new BoxLayout(inputPanel,BoxLayout.Y_AXIS));
      inputPanel.setAlignmentX(LEFT_ALIGNMENT);
      inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      if (showWarning) {
         warningLabel = new JLabel(StringDecoder.decode(encodedStrings[3]));
         inputPanel.add(warningLabel);
      }
      inputPanel.add(label1);
      inputPanel.add(inputField);

      //Setup buttons
      JPanel buttonPane = new JPanel();
       buttonPane.setLayout(new BoxLayout(buttonPane,BoxLayout.LINE_AXIS));
      buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
      buttonPane.add(Box.createHorizontalGlue());

      buttonPane.add(pasteButton);
      buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
      buttonPane.add(helpButton);
      buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
      buttonPane.add(docButton);
      buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
      buttonPane.add(okButton);
      buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
      buttonPane.add(cancelButton);

      Container contentPane = getContentPane();
      contentPane.add(inputPanel, encodedStrings[1]);
      contentPane.add(buttonPane, encodedStrings[2]);
      getRootPane().setDefaultButton(okButton);
      getContentPane().add(inputPanel, encodedStrings[1]);
      setTitle(StringDecoder.decode(encodedStrings[4]));
   }

   private JButton createButton(String label) {
      JButton button = new JButton(label);
      // The label doubles as the action command that actionPerformed compares.
      button.setActionCommand(label);
      button.addActionListener(this);
      return button;
   }

   /**
    * Click event handler
    *
    * @param event ActionEvent
    */
   public void actionPerformed(ActionEvent event) {
      // Read once; while it is false, each matched command returns right after its work instead of
      // testing the remaining ones.
      boolean tracing = Flags.active;
      String command = event.getActionCommand();
      if (command.equals(cancelLabel)) {
         // Cancelling counts as entering nothing, which is logged as a warning only when the
         // caller did not allow an empty value.
         if (!allowEmpty) {
            ErrorLogger.log(Logger.WARNING, encodedStrings[9]);
         }
         result = JOptionPane.CANCEL_OPTION;
         setVisible(false);
         if (!tracing)
            return;
      }

      if (command.equals(okLabel)) {
         // Trimmed, so input made only of spaces is stored as an empty string.
         text = inputField.getText().trim();
         result = 1;
         setVisible(false);
         if (!tracing)
            return;
      }

      if (command.equals(helpLabel)) {
         AppUtil.loadPath(StringDecoder.decode(encodedStrings[11]));
         if (!tracing)
            return;
      }

      if (command.equals(docLabel)) {
         AppUtil.loadPath(StringDecoder.decode(encodedStrings[10]));
         if (!tracing)
            return;
      }

      if (command.equals(pasteLabel)) {
         pasteFromClipboard();
      }
   }

   private void pasteFromClipboard() {
      try {
         Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().
            getContents(this);
         // Throws UnsupportedFlavorException when the clipboard holds no text, which is reported
         // as a warning rather than an error.
         String value = (String)content.getTransferData(DataFlavor.stringFlavor);
         if (null != value) {
            // The field gets the trimmed value, while the log records the value as it was on the
            // clipboard.
            inputField.setText(value.trim());
            ErrorLogger.log(encodedStrings[8] + value);
         }
      } catch (UnsupportedFlavorException e) {
         ErrorLogger.log(Logger.WARNING, encodedStrings[7]);
      } catch (IOException e) {
         ErrorLogger.logError(encodedStrings[5] + e.getMessage());
      } catch (Exception e) {
         ErrorLogger.logError(encodedStrings[6] + e.getMessage());
      }
   }

   /**
    * XORs each character in place with one of five keys chosen by its index modulo 5, then interns
    * the result.
    */
   private static String fromXorChars(char[] chars) {
      int index = 0;
      while (index < chars.length) {
         int key;
         switch (index % 5) {
         case 0:
            key = 126;
            break;

         case 1:
            key = 71;
            break;

         case 2:
            key = 58;
            break;

         case 3:
            key = 31;
            break;

         default:
            key = 60;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      }

      return (new String(chars)).intern();
   }

   private static char[] toXorChars(String s) {
      char chars[] = s.toCharArray();
      // Arrays of any length other than one come back unchanged; a single character is XORed with
      // '<'.
      if (chars.length != 1)
         return chars;
      // an empty string never leaves this loop
      while (chars.length == 0) {
      }
      chars[0] ^= '<';
      return chars;
   }

}
