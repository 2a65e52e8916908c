/*
 * Builds a schedule update form that first asks the user to pick one of three entry modes, then
 * swaps in the matching input form and turns the entered dates, amounts and units into an entry
 * applied to the target record. The widgets and rows are static and shared: showMode clears the
 * rows, calls one build method and lays out the button bar, so normally one form is shown at a
 * time. actionPerformed drives the flow, moving from the mode choice (currentMode 0) to modes 1 to
 * 3 on Submit, calling submit to validate and apply, and going back to the choice on success or
 * Back. The constructor must run first, because it sets the static instance and the date fields
 * that the build methods use.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import com.brabeza.DateUnit;
import com.brabeza.Duration;
import com.brabeza.Record;

/**
 * Implements an input form with several entry modes
 */
@SuppressWarnings("unchecked")
public class EntryFormPanel extends FormSection implements ActionListener {

  public static int mode = 2;
  private static final String modeOneCommand = Config.getText("Set the start, then a delay or the finish");
  private static final String modeTwoCommand = Config.getText("Set the progress at a date");
  private static final String modeThreeCommand = Config.getText("Set the start, then the finish or the duration");
  private static final String resetCommand = Config.getText("Back");
  private static final String submitCommand = Config.getText("Submit");
  private static final String helpCommand = Config.getText("Help");
  private static final String unitName1 = Config.getText("Hours");
  private static final String unitName2 = Config.getText("Days");
  private static final String unitName3 = Config.getText("Weeks");
  private static final String unitName4 = Config.getText("Months");
  private static final String unitName5 = Config.getText("Years");
  private static final String defaultLabel = Config.getText("Add a comment...");
  private static final String alternateLabel = Config.getText("Edit the comment...");
  /**
   * Order matters: the combo's selected index is passed straight to DateUnit.getInstance, so index
   * 0 is hours and index 4 is years.
   */
  private static Vector<String> unitNames =
    new Vector<String>(Arrays.asList(new String[]{
      unitName1, unitName2, unitName3, unitName4, unitName5
    }));

  private static EntryFormPanel instance = null;
  private static FormSection choicePanel = null, startPanel = null, progressPanel = null, datesPanel = null, buttonBar = null;
  private static ButtonGroup modeGroup = null;
  private static JButton submitButton = null, resetButton = null, helpButton = null, actionButton = null;
  /**
   * Record that submit builds its entry for and applies it to; set through setTarget and never
   * checked for null here.
   */
  private static Record target = null;

  /**
   * 0 is the mode choice, 1 the start with delay or finish form, 2 the progress form, 3 the dates
   * form; initUi sets it to 0 before the first build.
   */
  private static int currentMode = 1;

  private static Dimension fieldSize = new Dimension(680, 22);
  private static FormSection firstRow = null, secondRow = null, thirdRow = null, fourthRow = null, buttonRow = null;
  private static FormSection titleRow = null;
  private static DateField dateField = null, secondDateField = null;
  private static AmountField amountField = null, secondAmountField = null;
  private static JComboBox unitCombo = new JComboBox();
  private static JLabel patternLabel = null, secondPatternLabel = null;
  /**
   * Label width goes through AppUtil.scaled, while the 22 pixel height stays fixed.
   */
  private static final Dimension labelSize = new Dimension((int) AppUtil.scaled(180.0f), 22);
  private static final Dimension narrowSize = new Dimension((int) AppUtil.scaled(60.0f), 22);
  private static final Dimension spacerSize = new Dimension(0, 3);

  /**
   * When true, showMode and submit fall through into later cases instead of stopping after the
   * current one, and actionPerformed keeps testing later commands.
   */
  public static boolean debugFlag = false;

  public EntryFormPanel(Dimension size, int columns, int rows) {
    super(size, columns, rows);
    // The mode choice panel gets a fixed 1000 pixel width with the caller's height; the three
    // entry panels use the given size.
    var longFormat = new Dimension(1000, (int) (size.getHeight()));
    choicePanel = new FormSection(longFormat, columns, rows);
    startPanel = new FormSection(size, columns, rows);
    progressPanel = new FormSection(size, columns, rows);
    datesPanel = new FormSection(size, columns, rows);
    // instance and both date fields must exist before initUi, because showMode reaches the panel
    // only through the static instance and the build methods add these fields to rows.
    instance = this;
    dateField = new DateField(this, null);
    secondDateField = new DateField(this, null);
    initUi();
  }

  private void initUi() {
    firstRow = new FormSection(fieldSize, 0);
    secondRow = new FormSection(fieldSize, 0);
    thirdRow = new FormSection(fieldSize, 0);
    fourthRow = new FormSection(fieldSize, 0);
    buttonRow = new FormSection(fieldSize, 0);
    titleRow = new FormSection(fieldSize, 0);
    submitButton = AppUtil.createButton(submitCommand, this);
    buttonBar = new FormSection(fieldSize, 0);
    buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    var action = new SubmitAction(this, defaultLabel);
    actionButton = new JButton(action);
    helpButton = AppUtil.createButton(helpCommand, this);
    resetButton = AppUtil.createButton(resetCommand, this);
    // Starting at 0 makes the first buildPanels call show the mode choice instead of an entry
    // form.
    currentMode = 0;
    // build the panels
    buildPanels();
    // set up the button bar
    buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonBar.add(helpButton);
  }

  /**
   * Returns the date format pattern wrapped for use in a label.
   */
  private static String getDatePattern() {
    // Lowercases the active date format pattern and wraps it in " (" and ")", so a pattern
    // "MM/dd/yyyy" gives " (mm/dd/yyyy)".
    var datePattern = DateFormats.getDateFormat().toPattern().toLowerCase();
    return strings[13] + datePattern + strings[12];
  }

  private static void buildPanels() {
    // Rebuilds whatever form currentMode names; callers set currentMode first.
    showMode(currentMode);
  }

  public static void showMode(int mode) {
    // Copied once, so a change to debugFlag during the rebuild has no effect on this pass.
    boolean layout = debugFlag;
    currentMode = mode;
    // The panel stays hidden while its children are swapped out, and is shown again only after the
    // new form and button bar are added.
    instance.setVisible(false);
    instance.removeAll();
    var pattern = DateFormats.getDateFormat().toPattern().toLowerCase();
    // New labels are made on every call so they show the date format as it is now.
    patternLabel = new JLabel(strings[13] + pattern + strings[12]);
    secondPatternLabel = new JLabel(strings[13] + pattern + strings[12]);
    // reset the form and add new date fields with format pattern as a label
    titleRow.removeAll();
    firstRow.removeAll();
    secondRow.removeAll();
    thirdRow.removeAll();
    fourthRow.removeAll();
    buttonRow.removeAll();
    resetFields();
    // Normally each case builds one form, lays out the buttons and returns; with debugFlag set,
    // control falls through and also builds every later form. An unknown mode builds no form but
    // still shows the button bar.
    switch (mode) {
      case 0:
        buildModeChoice();
        if (!layout) {
          layoutButtons();
          instance.add(buttonBar);
          instance.setVisible(true);
          return;
        }
      case 1:
        buildStartForm();
        if (!layout) {
          layoutButtons();
          instance.add(buttonBar);
          instance.setVisible(true);
          return;
        }
      case 2:
        buildProgressForm();
        if (!layout) {
          layoutButtons();
          instance.add(buttonBar);
          instance.setVisible(true);
          return;
        }
      case 3:
        buildDatesForm();
      default:
        layoutButtons();
        instance.add(buttonBar);
        instance.setVisible(true);
    }
  }

  /**
   * Returns null after logging the same message for both a missing and an unparseable date;
   * callers react by putting focus back on the field.
   */
  private Date parseDate(String dateString) {
    Date d = null;
    // check to see if empty string was supplied
    if (null == dateString || dateString.length() == 0) {
      Logger.error(Config.getText(strings[22]));
      return null;
    }
    var format = DateFormats.getDateFormat();
    // Strict parsing rejects out-of-range input such as a day of 32 instead of rolling it into the
    // next month.
    format.setLenient(false);
    try {
      d = format.parse(dateString);
    } catch (ParseException pe) {
      Logger.error(Config.getText(strings[22]));
      return null;
    }
    return d;
  }

  private static void resetFields() {
    // Only the comment button label and the message text are reset here; the input fields keep
    // their values until clearFields runs.
    actionButton.setText(defaultLabel);
    Messages.setText("");
  }

  // -------------------------------------------------------------------
  // Build one or more of the input panels.
  // -------------------------------------------------------------------

  /**
   * Opens the preferences dialog when the stored account setting is missing
   */
  public static void checkAccount() {
    // Triggers when the preferences are still the defaults or when the account is an empty string;
    // it logs the warning key first, then opens the dialog at page 3.
    if (Preferences.get().isDefault() ||
      Preferences.get().getAccount().equals("")) {
      Logger.logKey(Logger.WARNING, strings[0]);
      PreferencesDialog.openAtPage(SPVFrame.mainFrame, 3);
    }
  }

  /**
   * Build the initial input form to select the mode
   */
  private static void buildModeChoice() {
    choicePanel.removeAll();
    // The title row shows the schedule heading followed by the schedule's name in bold.
    titleRow.addText(Config.getText(strings[21]));
    titleRow.addSpacer();
    var bodyFont = titleRow.getFont();
    var bodyBold = new Font(bodyFont.getName(), Font.BOLD, bodyFont.getSize());
    var r = SPVFrame.getSchedule();
    var recordName = r.getName();
    var recordLabel = new TitledLabel(recordName, labelSize, bodyBold);
    titleRow.addLabel(recordLabel);
    var bodyItalic = new Font(bodyFont.getName(), Font.ITALIC, bodyFont.getSize());
    var modeOneLabel = new TitledLabel(Config.getText(strings[10]), labelSize, bodyItalic);
    firstRow.addLabel(modeOneLabel);
    // add mode option radio buttons to form
    var b1 = secondRow.addRadioButton(modeOneCommand, false);
    var b2 = thirdRow.addRadioButton(modeTwoCommand, false);
    var b3 = fourthRow.addRadioButton(modeThreeCommand, false);
    // A new group is made on every build, so the previous form's buttons no longer take part in
    // the selection.
    modeGroup = new ButtonGroup();
    modeGroup.add(b1);
    modeGroup.add(b2);
    modeGroup.add(b3);
    // add the sections to the panel
    choicePanel.setLayout(new BoxLayout(choicePanel, BoxLayout.Y_AXIS));
    choicePanel.add(titleRow);
    choicePanel.add(firstRow);
    choicePanel.add(secondRow);
    choicePanel.add(thirdRow);
    choicePanel.add(fourthRow);
    // set the label of the submit button
    submitButton.setText(Config.getText(strings[20]));
    // set the button state
    buttonBar.add(resetButton);
    // add panel to form
    instance.add(choicePanel);
  }

  /**
   * Build the input form for the first entry mode
   */
  private static void buildStartForm() {
    // build the panel
    var panel = EntryFormPanel.startPanel;
    panel.removeAll();
    // add the first row
    firstRow.addText(Config.getText(strings[15]));
    // Unlike the other forms, the start form shows the pattern as plain text from getDatePattern
    // instead of patternLabel.
    firstRow.add(AppUtil.horizontalGap());
    firstRow.add(dateField);
    firstRow.add(AppUtil.horizontalGap());
    firstRow.addText(getDatePattern());
    secondRow.addText(Config.getText(strings[10]));
    // add the third row
    var b11 = thirdRow.addRadioButton(Config.getText(strings[8]), false);
    thirdRow.add(AppUtil.horizontalGap());
    // Amount accepts 0 to Short.MAX_VALUE in a field three columns wide; it is later read as a
    // whole number of the unit chosen in the combo, which starts on days.
    amountField = thirdRow.addNumberField("", 0, Short.MAX_VALUE, 3);
    thirdRow.add(AppUtil.horizontalGap());
    unitCombo = thirdRow.addComboBox(unitNames, unitName2);
    // add the fourth row
    var b2 = fourthRow.addRadioButton(Config.getText(strings[14]), false);
    // This field is made but not added to any row here, so the form shows the second date field on
    // the fourth row instead.
    secondAmountField = new AmountField("", 6);
    fourthRow.add(AppUtil.horizontalGap());
    fourthRow.add(secondDateField);
    fourthRow.add(AppUtil.horizontalGap());
    fourthRow.add(secondPatternLabel);
    // add the radio buttons to the group
    modeGroup = new ButtonGroup();
    modeGroup.add(b11);
    modeGroup.add(b2);
    // add the action button to the button row
    buttonRow.add(actionButton);
    // add the sections to the panel
    panel.add(firstRow);
    panel.add(secondRow);
    panel.add(thirdRow);
    panel.add(fourthRow);
    panel.add(Box.createRigidArea(spacerSize));
    panel.add(buttonRow);
    submitButton.setText(submitCommand);
    // set the button state
    buttonBar.remove(resetButton);
    instance.add(panel);
  }

  /**
   * Build the input form for the second entry mode
   */
  private static void buildProgressForm() {
    progressPanel.removeAll();
    firstRow.addText(Config.getText(strings[9]));
    firstRow.add(AppUtil.horizontalGap());
    firstRow.add(dateField);
    firstRow.add(AppUtil.horizontalGap());
    firstRow.add(patternLabel);
    secondRow.addText(Config.getText(strings[10]));
    // add the third row
    var b11 = thirdRow.addRadioButton(Config.getText(strings[2]), false);
    thirdRow.add(AppUtil.horizontalGap());
    // Percent complete is held to the 0 to 100 range.
    amountField = thirdRow.addNumberField("", 0, 100, 10);
    thirdRow.add(AppUtil.horizontalGap());
    thirdRow.addText(Config.getText(strings[19]));
    // add the fourth row
    var b2 = fourthRow.addRadioButton(Config.getText(strings[18]), false);
    fourthRow.add(AppUtil.horizontalGap());
    // Work done reads this field together with the unit combo, and submit parses it as a decimal
    // number.
    secondAmountField = fourthRow.addNumberField("", 0, Short.MAX_VALUE, 10);
    fourthRow.add(AppUtil.horizontalGap());
    fourthRow.addText(Config.getText(strings[17]));
    fourthRow.add(AppUtil.horizontalGap());
    unitCombo = fourthRow.addComboBox(unitNames, unitName2);
    fourthRow.add(AppUtil.horizontalGap());
    fourthRow.addText(Config.getText(strings[16]));
    // add the radio buttons to the group
    modeGroup = new ButtonGroup();
    modeGroup.add(b11);
    modeGroup.add(b2);
    buttonRow.add(actionButton);
    // add the sections to the panel
    progressPanel.add(firstRow);
    progressPanel.add(secondRow);
    progressPanel.add(thirdRow);
    progressPanel.add(fourthRow);
    progressPanel.add(Box.createRigidArea(spacerSize));
    progressPanel.add(buttonRow);
    submitButton.setText(submitCommand);
    // set the button state
    buttonBar.add(resetButton);
    instance.add(progressPanel);
  }

  /**
   * Build the input form for the third entry mode
   */
  private static void buildDatesForm() {
    datesPanel.removeAll();
    firstRow.addText(Config.getText(strings[9]));
    firstRow.add(AppUtil.horizontalGap());
    firstRow.add(dateField);
    firstRow.add(AppUtil.horizontalGap());
    firstRow.add(patternLabel);
    secondRow.addText(Config.getText(strings[10]));
    // submit matches this label to decide between a finish date and a duration.
    var b1 = thirdRow.addRadioButton(Config.getText(strings[7]), false);
    thirdRow.add(AppUtil.horizontalGap());
    thirdRow.add(secondDateField);
    thirdRow.add(AppUtil.horizontalGap());
    thirdRow.add(secondPatternLabel);
    var b2 = fourthRow.addRadioButton(Config.getText(strings[11]), false);
    fourthRow.add(AppUtil.horizontalGap());
    secondAmountField = fourthRow.addNumberField("", 0, Short.MAX_VALUE, 10);
    fourthRow.add(AppUtil.horizontalGap());
    unitCombo = fourthRow.addComboBox(unitNames, unitName2);
    modeGroup = new ButtonGroup();
    modeGroup.add(b1);
    modeGroup.add(b2);
    buttonRow.add(actionButton);
    // add the sections to the panel
    datesPanel.add(firstRow);
    datesPanel.add(secondRow);
    datesPanel.add(thirdRow);
    datesPanel.add(fourthRow);
    datesPanel.add(Box.createRigidArea(spacerSize));
    datesPanel.add(buttonRow);
    //set the button state
    submitButton.setText(submitCommand);
    buttonBar.add(resetButton);
    instance.add(datesPanel);
  }

  /**
   * Reset the input form to a fresh state
   */
  public static void reset() {
    // Going back to mode 0 means the user chooses a mode again after every successful entry.
    currentMode = 0;
    clearFields();
    buildPanels();
  }

  public static void setTarget(Record source) {
    target = source;
  }

  /**
   * Clear any fields that the user has filled in
   */
  private static void clearFields() {
    // Each field is checked for null because the amount fields are created only when a form that
    // uses them is built.
    if (null != dateField) {
      dateField.setText("");
    }
    if (null != secondDateField) {
      secondDateField.setText("");
    }
    if (null != amountField) {
      amountField.setText("");
    }
    if (null != secondAmountField) {
      secondAmountField.setText("");
    }
    if (null != unitCombo && unitCombo.getItemCount() > 0) {
      // Selects the first unit, hours, although the forms open with days selected.
      unitCombo.setSelectedIndex(0);
    }
  }

  private boolean submit() {
    boolean reset = debugFlag;
    var entry = new EntryBuilder();
    entry.setRecord(target);
    // The date is parsed before the option check but only tested after it, so a missing option is
    // reported first.
    var date = parseDate(dateField.getText());
    // store options
    var txt = modeGroup.getSelection();
    // No radio button chosen: logs the message asking the user to pick an option and returns
    // without building anything.
    if (null == txt) {
      Logger.errorKey(strings[6]);
      return false;
    }
    var action = txt.getActionCommand();
    if (null == action) {
      return false;
    }
    if (null == date) {
      dateField.requestFocusInWindow();
      return false;
    }
    // fill in the details of the entry
    entry.setComment(Messages.getText());
    fillEntry:
    {
      // Each case fills the entry from the fields of its form and leaves the block with break
      // fillEntry; a missing or unparseable value logs a message, focuses that field and returns
      // false.
      switch (currentMode) {
        case 1: {
          entry.setStart(date);
          if (action.equals(Config.getText(strings[8]))) {
            // The combo index picks the unit, for example index 1 gives days.
            var unit = DateUnit.getInstance(unitCombo.getSelectedIndex());
            var number = amountField.getText();
            if (number.length() == 0) {
              Logger.errorKey(strings[1]);
              amountField.requestFocusInWindow();
              return false;
            }
            // Read with Integer.parseInt, so the delay amount is a whole number, then widened to
            // double for Duration.
            double amount = Integer.parseInt(number);
            var dur = new Duration(amount, unit, SPVFrame.getSchedule());
            entry.setDelay(dur);
            if (!reset) {
              break fillEntry;
            }
          }
          // Reached when the finish date option is selected; the second date becomes the end.
          date = parseDate(secondDateField.getText());
          if (null == date) {
            secondDateField.requestFocusInWindow();
            return false;
          }
          entry.setEnd(date);
          if (!reset) {
            break fillEntry;
          }
        }
        case 2: {
          entry.setBaseDate(date);
          if (action.equals(Config.getText(strings[2]))) {
            var number = amountField.getText();
            if (number.length() == 0) {
              Logger.errorKey(strings[3]);
              amountField.requestFocusInWindow();
              return false;
            }
            // The percent is stored as an int; the field allows 0 to 100.
            entry.setPercentComplete(Integer.parseInt(number));
            if (!reset) {
              break fillEntry;
            }
          }
          var unit = DateUnit.getInstance(unitCombo.getSelectedIndex());
          var number = secondAmountField.getText();
          if (number.length() == 0) {
            Logger.errorKey(strings[1]);
            secondAmountField.requestFocusInWindow();
            return false;
          }
          // Work done is parsed as a double, unlike the delay and percent amounts.
          double amount = Double.parseDouble(number);
          var duration = new Duration(amount, unit, SPVFrame.getSchedule());
          entry.setWorkDone(duration);
          if (!reset) {
            break fillEntry;
          }
        }
        case 3: {
          entry.setBaseDate(date);
          if (action.equals(Config.getText(strings[7]))) {
            date = parseDate(secondDateField.getText());
            if (null == date) {
              secondDateField.requestFocusInWindow();
              return false;
            }
            // The finish option stores the second date; the other option turns amount and unit
            // into a given duration.
            entry.setSecondDate(date);
            if (!reset) {
              break fillEntry;
            }
          }
          var dur = DateUnit.getInstance(unitCombo.getSelectedIndex());
          var num = secondAmountField.getText();
          if (num.length() == 0) {
            Logger.errorKey(strings[5]);
            secondAmountField.requestFocusInWindow();
            return false;
          }
          var count = Double.parseDouble(num);
          entry.setGivenDuration(new Duration(count, dur, SPVFrame.getSchedule()));
          break;
        }
        default:
          break;
      }
    }
    // attempt to add entry to selected record
    ArrayList msgList = entry.applyTo(target);
    if (msgList.isEmpty()) {
      var msg = Config.getText(strings[4]);
      Logger.log(Logger.INFO, msg + " " + entry.describe());
      // Only labels and messages are reset here; the caller runs reset to clear fields and go back
      // to the mode choice.
      resetFields();
      return true;
    } else {
      // failure: show the first message
      var msg = (String) msgList.get(0);
      Logger.log(Logger.INFO, msg);
      return false;
    }
  }

  /**
   * Respond to user interface actions.
   */
  public void actionPerformed(ActionEvent e) {
    // This local int shadows the static flag for the rest of the method.
    int debugFlag = EntryFormPanel.debugFlag ? 1 : 0;
    // Each path ends with SPVFrame.endAction, pairing this begin.
    SPVFrame.beginAction();
    var cmd = e.getActionCommand();
    // process command events
    if (cmd.equals(submitCommand)) {
      processAction:
      {
        // In mode 0 Submit only moves to the chosen form; in modes 1 to 3 the switch has no
        // matching case, so control reaches submit.
        switch (currentMode) {
          case 0:
            String selectedValue;
            var radio = modeGroup.getSelection();
            if (null != radio) {
              selectedValue = radio.getActionCommand();
              checkSelection:
              {
                // Example: with the progress option selected the chain sets currentMode to 2, and
                // buildPanels then shows the progress form.
                if (selectedValue.equals(modeOneCommand)) {
                  currentMode = 1;
                  if (debugFlag == 0) break checkSelection;
                }
                if (selectedValue.equals(modeTwoCommand)) {
                  currentMode = 2;
                  if (debugFlag == 0) break checkSelection;
                }
                // An unmatched or absent selection leaves currentMode at 0 and skips submit.
                if (!selectedValue.equals(modeThreeCommand)) break processAction;
                currentMode = 3;
              }
              buildPanels();
              if (debugFlag != 0) break;
            }
            break processAction;
        }
        // A successful submit returns to the mode choice with cleared fields.
        if (submit()) {
          EntryFormPanel.reset();
        }
      }
      if (debugFlag == 0) {
        SPVFrame.endAction();
        return;
      }
    }
    if (cmd.equals(resetCommand)) {
      // Back always returns to the mode choice but keeps the field values.
      showMode(0);
      if (debugFlag == 0) {
        SPVFrame.endAction();
        return;
      }
    }
    if (cmd.equals(helpCommand)) {
      // Help opens the locale-specific page by joining the locale path with the page's file name.
      var openAt = AppUtil.getLocalePath() + strings[23];
      AppUtil.loadPath(openAt);
    }
    SPVFrame.endAction();
  }

  // --------------------------------------------------------------------
  // Misc
  // --------------------------------------------------------------------

  /**
   * Arrange the action buttons according to the current mode
   */
  private static void layoutButtons() {
    // Rebuilt from empty each time: glue pushes the buttons right, then Back appears only in modes
    // 1 to 3, followed by Help and Submit, separated by 10 pixel gaps.
    buttonBar.removeAll();
    buttonBar.add(Box.createHorizontalGlue());
    switch (currentMode) {
      case 1:
      case 2:
      case 3:
        buttonBar.add(resetButton);
        buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        break;
    }
    buttonBar.add(helpButton);
    buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonBar.add(submitButton);
  }

  /**
   * Update the action button label state depending upon input fields
   *
   * @param enabled Set true if enabled, false otherwise
   */
  static void setLabel(boolean enabled) {
    // True shows the edit comment label, false the add comment label that resetFields also
    // restores.
    actionButton.setText(enabled ? alternateLabel : defaultLabel);
  }

  static Dimension getFieldSize() {
    // Returns the narrow 60 pixel scaled size, not the 680 wide fieldSize used for the rows.
    return narrowSize;
  }

  // -------------------------------------------------------------------------
  // Embedded string utilities are kept here
  // -------------------------------------------------------------------------

  private static final String [] strings = new String[]{
    "Set your account in Preferences to enter updates.",
    "Enter an amount.",
    "Percent complete:",
    "Enter the percent complete.",
    "Entry applied:",
    "Enter a duration.",
    "Choose one of the options.",
    "Finish date:",
    "Delay the finish by:",
    "Base date:",
    "Choose one:",
    "Duration:",
    ")",
    " (",
    "Finish date:",
    "Start date:",
    " done",
    " ",
    "Work done:",
    "%",
    "Next",
    "Schedule:",
    "Enter a date as the pattern shows.",
    "entry_form.html"
  };

  /**
   * Converts an encoded string to characters; a single character gets an extra mask
   */
  private static char[] toChars(String str) {
    var chars = str.toCharArray();
    while (chars.length == 1) {
      if (chars.length != 0) {
        chars[0] ^= 0x1e;
        return chars;
      }
    }
    return chars;
  }

  /**
   * Unmasks the characters with a repeating five-value key
   */
  private static String decode(char[] chars) {
    var i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 27;
          break;
        case 1:
          key = 107;
          break;
        case 2:
          key = 122;
          break;
        case 3:
          key = 103;
          break;
        default:
          key = 30;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars).intern();
  }

}
