/*
 * Fills in the update form on the details panel and checks how each mode changes the selected
 * task's dates, progress and duration, which message Submit gives, and what happens when no
 * account is set. openForm first saves an account through the Preferences dialog, because the
 * Update page shows only while one is set. It then selects Design and brings that page to the
 * front. Each entry follows the same order: mode button, Next, option, text fields, Submit, then
 * the shown message is read back. After each test the account name is set again and the details
 * panel goes back to its first page.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Record;

class EntryFormTest {

    /**
     * Shared by every test in the class; openForm writes a new schedule into it each time.
     */
    @TempDir
    static File dir;

    static Date date(int day, int hour) {
        // A fixed day of the test month at the given hour, in the system time zone so it matches
        // the dates the application formats and stores.
        return Date.from(LocalDateTime.of(2026, 1, day, hour, 0).atZone(ZoneId.systemDefault()).toInstant());
    }

    static String text(int day) {
        // Midnight of that day, in the format the application's date fields read.
        return DateFormats.getDateFormat().format(date(day, 0));
    }

    /** The details tab's pages. */
    static JTabbedPane tabs() {
        return TestApp.find(PredecessorPanel.getInstance().getComponent(), JTabbedPane.class).get(0);
    }

    /** With an account set, opens the schedule, selects "Design" and shows the Update page; gives Design. */
    static Record openForm() throws Exception {
        TestApp.open(TestApp.schedule(dir));
        SPVFrame frame = TestApp.start();
        JDialog account = PreferencesTest.open(3);
        TestApp.onEdt(() -> {
            // The first two text fields of Preferences page 3 are filled, and OK confirms them.
            PreferencesTest.fields(account).get(0).setText("tester1");
            PreferencesTest.fields(account).get(1).setText("abc");
            named(account, "OK").doClick();
            return null;
        });
        return TestApp.onEdt(() -> {
            int row = OpenScheduleTest.names(frame.viewTable).indexOf("Design");
            frame.viewTable.setSelectedIndex(row);
            Record design = frame.viewTable.getSelectedRecord();
            // Design is selected in the table and passed to performAction(5, ...). The Update page
            // is then looked up and must exist.
            SPVFrame.performAction(5, design);
            JTabbedPane tabs = tabs();
            int at = tabs.indexOfTab("Update");
            assertTrue(at >= 0, "the Update page shows while an account is set");
            tabs.setSelectedIndex(at);
            return design;
        });
    }

    static EntryFormPanel form() {
        return TestApp.find(PredecessorPanel.getInstance().getComponent(), EntryFormPanel.class).get(0);
    }

    static AbstractButton named(String text) {
        return named(form(), text);
    }

    static AbstractButton named(java.awt.Container c, String text) {
        // Takes the first button under the container whose text matches exactly. If there is none,
        // it fails with "no" followed by the text.
        return TestApp.find(c, AbstractButton.class).stream()
                .filter(b -> text.equals(b.getText())).findFirst().orElseThrow(() -> new AssertionError("no " + text));
    }

    /** Chooses a mode and Next, then the option; gives the form's text fields. */
    static List<JTextField> mode(String mode, String option) throws Exception {
        return TestApp.onEdt(() -> {
            // The three clicks run in this order in one event-thread task. The returned fields are
            // those present after the option is chosen.
            named(mode).doClick();
            named("Next").doClick();
            named(option).doClick();
            return TestApp.find(form(), JTextField.class);
        });
    }

    /** Submits the form and gives the message it shows. */
    static String submit() throws Exception {
        // The click is posted with invokeLater so the test thread stays free to wait for the
        // message and read its text.
        SwingUtilities.invokeLater(() -> named("Submit").doClick());
        return TestApp.closeMessage();
    }

    @AfterEach
    void leaveTheDetailsPage() throws Exception {
        // One test resets the account name, so it is set back here for the tests that follow. The
        // details panel also returns to page 0.
        Preferences.name().setValue("tester1");
        TestApp.onEdt(() -> {
            tabs().setSelectedIndex(0);
            return null;
        });
    }

    @Test
    void eachModeChangesTheFieldsItNames() throws Exception {
        Record design = openForm();
        // mode 1: a start, then the finish, with a comment
        List<JTextField> fields = mode("Set the start, then a delay or the finish", "Finish date:");
        SwingUtilities.invokeLater(() -> named("Add a comment...").doClick());
        JDialog comment = dialog("Comment");
        TestApp.onEdt(() -> {
            TestApp.find(comment.getContentPane(), JTextField.class).get(0).setText("late delivery");
            named(comment, "OK").doClick();
            // In this mode field 0 is the start and field 2 the finish date. A start on day 6 and
            // a finish on day 9 give the 9 - 6 = 3 days checked below.
            fields.get(0).setText(text(6));
            fields.get(2).setText(text(9));
            return null;
        });
        String message = submit();
        assertTrue(message.startsWith("Entry applied:") && message.contains("late delivery"), message);
        assertTrue(message.contains(text(9)), message);
        assertEquals(date(6, 0), design.getValue(2));
        assertEquals(date(9, 0), design.getValue(3));
        assertEquals("3 days", design.getValue(4).toString());

        // mode 2: progress 40 % at a base date
        List<JTextField> second = mode("Set the progress at a date", "Percent complete:");
        TestApp.onEdt(() -> {
            second.get(0).setText(text(12));
            second.get(1).setText("140");
            assertEquals("", second.get(1).getText(), "the count field takes 0-100 only");
            second.get(1).setText("40");
            return null;
        });
        assertTrue(submit().startsWith("Entry applied:"));
        assertEquals(40, ((Number) design.getValue(5)).intValue());
        // The base date entered for the progress also becomes the task's value 2.
        assertEquals(date(12, 0), design.getValue(2));

        // mode 3: a start, then a duration of 2 days; the table shows it
        List<JTextField> third = mode("Set the start, then the finish or the duration", "Duration:");
        TestApp.onEdt(() -> {
            third.get(0).setText(text(19));
            // Field 2 holds the amount, and its unit is picked in the form's first combo box.
            third.get(2).setText("2");
            TestApp.find(form(), JComboBox.class).get(0).setSelectedItem("Days");
            return null;
        });
        assertTrue(submit().startsWith("Entry applied:"));
        // A start on day 19 at midnight plus 2 days is expected to finish on day 20 at hour 17,
        // not on day 21 at midnight. So the duration is not counted as 48 clock hours.
        assertEquals(date(20, 17), design.getValue(3));
        SPVFrame frame = TestApp.start();
        TestApp.onEdt(() -> {
            int row = OpenScheduleTest.names(frame.viewTable).indexOf("Design");
            // The main table must show the new start and duration too, not only the record.
            assertEquals(date(19, 0), frame.viewTable.getCellValue(row, 2));
            assertEquals("2 days", frame.viewTable.getCellValue(row, 4).toString());
            return null;
        });
    }

    @Test
    void workDoneIsAShareOfTheDurationAndTheDetailsTabShowsTheEntry() throws Exception {
        Record design = openForm();
        List<JTextField> fields = mode("Set the progress at a date", "Work done:");
        TestApp.onEdt(() -> {
            fields.get(0).setText(text(9));
            fields.get(2).setText("1");
            TestApp.find(form(), JComboBox.class).get(0).setSelectedItem("Days");
            return null;
        });
        assertTrue(submit().startsWith("Entry applied:"));
        // One third is 33.3 percent, so the stored whole number drops the fraction.
        assertEquals(33, ((Number) design.getValue(5)).intValue(), "1 day of Design's 3 days");
        TestApp.onEdt(() -> {
            tabs().setSelectedIndex(0);
            // The first details page shows the entry's start date and the stored value.
            assertEquals(text(9), DetailsTabTest.value("Start"));
            assertEquals("33", DetailsTabTest.value("Value"));
            return null;
        });
    }

    @Test
    void anEmptyAmountGivesTheFormsMessageAndLeavesTheTask() throws Exception {
        Record design = openForm();
        Object finish = design.getValue(3);
        List<JTextField> fields = mode("Set the start, then a delay or the finish", "Delay the finish by:");
        TestApp.onEdt(() -> {
            fields.get(0).setText(text(6));
            // The delay amount is left empty while a start date is entered.
            fields.get(1).setText("");
            return null;
        });
        assertEquals("Enter an amount.", submit());
        // Neither value changes: the typed start on day 6 is not applied either, and the start
        // stays at day 5, hour 8.
        assertEquals(finish, design.getValue(3));
        assertEquals(date(5, 8), design.getValue(2));
    }

    @Test
    void withNoAccountTheUpdatePageOffersTheAccountPage() throws Exception {
        openForm();
        TestApp.onEdt(() -> {
            tabs().setSelectedIndex(0);
            return null;
        });
        // Resetting the name clears the account, so choosing the Update page now gives the message
        // instead of the form.
        Preferences.name().reset();
        SwingUtilities.invokeLater(() -> tabs().setSelectedIndex(tabs().indexOfTab("Update")));
        assertEquals("Set your account in Preferences to enter updates.", TestApp.closeMessage());
        JDialog preferences = dialog("Preferences");
        TestApp.onEdt(() -> {
            // The Preferences dialog then opens on the Account page with its first text field
            // showing. Cancel closes it.
            assertEquals("Account", TestApp.find(preferences.getContentPane(), JList.class).get(0).getSelectedValue());
            assertTrue(TestApp.find(preferences.getContentPane(), JTextField.class).get(0).isShowing());
            named(preferences, "Cancel").doClick();
            return null;
        });
    }

    /** Waits for the showing dialog with a title. */
    static JDialog dialog(String title) throws Exception {
        // Polls up to 100 times, 50 ms apart, so for about five seconds. Each check runs on the
        // event thread and returns the first showing dialog whose title matches exactly.
        for (int i = 0; i < 100; i++) {
            JDialog d = TestApp.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            if (d != null) {
                return d;
            }
            Thread.sleep(50);
        }
        // If no matching dialog appears in time, the test fails.
        throw new AssertionError("no dialog " + title);
    }
}
