/*
 * Drives the Preferences dialog through the Edit menu or PreferencesDialog.openAtPage and checks
 * what OK, Cancel, Reset and the window button keep. Kept values are checked three ways: in memory
 * through Preferences, in the store through kept(), which reads them with a fresh class loader as
 * at a new start, and on screen through assertShownStart, which compares the rendered start cell
 * with a date pattern. Actions that can raise a modal message are queued with invokeLater, and
 * restore() puts the touched options back after each test.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreferencesTest {

    @TempDir
    static File dir;

    /** Clicks an item of the Edit menu, later on the event thread (it may open a modal dialog). */
    static void edit(String text) throws Exception {
        SPVFrame frame = TestApp.start();
        // Queued because a menu item may open a modal dialog, which would keep this call from
        // returning.
        SwingUtilities.invokeLater(() -> {
            JMenu edit = TestApp.find(frame.getJMenuBar(), JMenu.class).stream()
                    .filter(m -> m.getText().equals("Edit")).findFirst().orElseThrow();
            for (int i = 0; i < edit.getItemCount(); i++) {
                // JMenu.getItem gives null for entries that are not menu items, such as
                // separators; every item whose text matches is clicked.
                if (edit.getItem(i) != null && text.equals(edit.getItem(i).getText())) {
                    edit.getItem(i).doClick();
                }
            }
        });
    }

    /** Edit > Preferences...; gives the dialog at its page. */
    static JDialog open(int page) throws Exception {
        edit("Preferences...");
        // The showing dialog titled Preferences, got through EntryFormTest.dialog.
        JDialog d = EntryFormTest.dialog("Preferences");
        TestApp.onEdt(() -> {
            // The first JList is the page list, so the index picks the page shown.
            TestApp.find(d.getContentPane(), JList.class).get(0).setSelectedIndex(page);
            return null;
        });
        return d;
    }

    /** The page's text fields: name, code and retries on the account page. */
    static List<JTextField> fields(JDialog d) {
        return TestApp.find(d.getContentPane(), JTextField.class);
    }

    /** Chooses year-month-day, "-" and the 4-digit-year format (code 20) on the date format page. */
    static void chooseFormat(JDialog d) throws Exception {
        TestApp.onEdt(() -> {
            EntryFormTest.named(d.getContentPane(), "YMD").doClick();
            List<JComboBox> combos = TestApp.find(d.getContentPane(), JComboBox.class);
            combos.get(0).setSelectedItem("-");
            combos.get(1).setSelectedIndex(18);
            return null;
        });
    }

    /** Keeps the format of {@link #chooseFormat} with "Take the date format from the schedule" ticked. */
    static void chooseFormatFromTheSchedule() throws Exception {
        JDialog d = open(2);
        chooseFormat(d);
        TestApp.onEdt(() -> {
            EntryFormTest.named(d.getContentPane(), "Take the date format from the schedule").setSelected(true);
            EntryFormTest.named(d.getContentPane(), "OK").doClick();
            return null;
        });
    }

    /** A value of an option read by a new Preferences, as at the next start. */
    static Object kept(String option) throws Exception {
        URL classes = Preferences.class.getProtectionDomain().getCodeSource().getLocation();
        // The platform loader as parent keeps the test's loader out, so Preferences is loaded
        // afresh and reads the store as at a new start; the loader is closed afterwards.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader())) {
            // The static method named after the option gives the option object; getValue is called
            // by reflection because that class comes from another loader and cannot be cast to
            // this one's types.
            Object o = loader.loadClass(Preferences.class.getName()).getMethod(option).invoke(null);
            return o.getClass().getMethod("getValue").invoke(o);
        }
    }

    /** Checks that the activity table shows Design's start in the given pattern. */
    static void assertShownStart(String pattern) throws Exception {
        JTable table = TestApp.start().activityView.table;
        TestApp.onEdt(() -> {
            int row = OpenScheduleTest.names(TestApp.start().viewTable).indexOf("Design");
            // Model column 2, the start, is converted to its view index, which differs if columns
            // have been moved.
            int column = table.convertColumnIndexToView(2);
            // The renderer prepared for that cell gives the exact text drawn.
            String shown = ((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
            // The expected text is the raw start Date formatted with the given pattern.
            assertEquals(new SimpleDateFormat(pattern).format((Date) TestApp.start().viewTable.getCellValue(row, 2)), shown);
            return null;
        });
    }

    @AfterEach
    void restore() {
        Preferences.autoFlag().reset();
        Preferences.formatType().reset();
        Preferences.dateSeparator().reset();
        Preferences.dateFormat().reset();
        // The account name is set to a value of at least six characters instead of reset; tests
        // that need the default reset it themselves.
        Preferences.name().setValue("tester1");
    }

    @Test
    void okKeepsTheFormatAndAccountForTheNextStartAndTheTableShowsTheFormat() throws Exception {
        TestApp.open(TestApp.schedule(dir));
        JDialog d = open(2);
        chooseFormat(d);
        TestApp.onEdt(() -> {
            // Switches to page 3 in the same dialog before OK, so one OK has to keep both the date
            // format and the account.
            TestApp.find(d.getContentPane(), JList.class).get(0).setSelectedIndex(3);
            fields(d).get(0).setText("planner1");
            fields(d).get(1).setText("xyz");
            EntryFormTest.named(d.getContentPane(), "OK").doClick();
            return null;
        });
        assertFalse(d.isShowing());
        // Read through kept(), so this checks the stored value, not only memory.
        assertEquals("yyyy-MM-dd", kept("dateFormat"));
        assertEquals("planner1", kept("name"));
        assertEquals("xyz", kept("code"));
        // The table follows the new format once OK is pressed.
        assertShownStart("yyyy-MM-dd");
    }

    @Test
    void resetOnTheDateFormatPageBringsBackTheDefaultFormat() throws Exception {
        chooseFormatFromTheSchedule();
        JDialog again = open(2);
        // Queued because Reset asks a modal question.
        SwingUtilities.invokeLater(() -> EntryFormTest.named(again.getContentPane(), "Reset").doClick());
        // The question is answered with No.
        TestApp.message("No");
        TestApp.onEdt(() -> {
            EntryFormTest.named(again.getContentPane(), "OK").doClick();
            return null;
        });
        // After that answer and OK, the format is back to the default and the schedule option is
        // off.
        assertEquals("dd/MM/yy", Preferences.dateFormat().getValue());
        assertFalse(Preferences.autoFlag().getValue());
    }

    @Test
    void withTheScheduleOptionOnTheTableShowsTheSchedulesOwnFormat() throws Exception {
        TestApp.open(TestApp.schedule(dir));
        chooseFormatFromTheSchedule();
        // With the option on, the table shows the schedule's own pattern instead of the chosen
        // year-month-day one.
        assertShownStart("dd/MM/yyyy");
    }

    @Test
    void cancelAndTheWindowsCloseKeepTheOldValues() throws Exception {
        JDialog d = open(2);
        chooseFormat(d);
        TestApp.onEdt(() -> {
            EntryFormTest.named(d.getContentPane(), "Cancel").doClick();
            return null;
        });
        // Cancel keeps the default pattern.
        assertEquals("dd/MM/yy", Preferences.dateFormat().getValue());
        // closed with X, it keeps nothing and opens again
        JDialog again = open(2);
        chooseFormat(again);
        TestApp.onEdt(() -> {
            again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertEquals("dd/MM/yy", Preferences.dateFormat().getValue());
        // A third opening shows the dialog still opens after a close with the window button.
        JDialog third = open(0);
        TestApp.onEdt(() -> {
            EntryFormTest.named(third.getContentPane(), "Cancel").doClick();
            return null;
        });
    }

    @Test
    void onTheAccountPageAThreeCharacterNameIsRefusedAndASixCharacterOneKept() throws Exception {
        Preferences.name().reset();
        // Opened directly on page 3, queued because the dialog is modal.
        SwingUtilities.invokeLater(() -> PreferencesDialog.openAtPage(SPVFrame.mainFrame, 3));
        JDialog d = EntryFormTest.dialog("Preferences");
        // OK is queued too, because the refusal shows a modal message.
        SwingUtilities.invokeLater(() -> {
            fields(d).get(0).setText("abc");
            fields(d).get(1).setText("xyz");
            EntryFormTest.named(d.getContentPane(), "OK").doClick();
        });
        // A three-character name must be refused with this exact message.
        assertEquals("The account needs a name of at least 6 characters and a code of at least 3.", TestApp.message(null));
        // After the refusal the dialog stays up and the preferences are still the defaults.
        assertTrue(TestApp.onEdt(() -> d.isShowing() && Preferences.get().isDefault()));
        SwingUtilities.invokeLater(() -> {
            // Only the name changes; the code typed before stays in its field.
            fields(d).get(0).setText("planner2");
            EntryFormTest.named(d.getContentPane(), "OK").doClick();
        });
        assertEquals("planner2", TestApp.onEdt(() -> Preferences.get().getAccount()));
    }

    @Test
    void retriesThatAreNotANumberAreRefusedWithAMessage() throws Exception {
        JDialog d = open(3);
        SwingUtilities.invokeLater(() -> {
            // The third field on page 3 is retries, given text that is no number.
            fields(d).get(2).setText("x");
            EntryFormTest.named(d.getContentPane(), "OK").doClick();
        });
        assertEquals("Retries must be a whole number.", TestApp.message(null));
        TestApp.onEdt(() -> {
            // The dialog stays open after the refusal; Cancel closes it for the next test.
            assertTrue(d.isShowing());
            EntryFormTest.named(d.getContentPane(), "Cancel").doClick();
            return null;
        });
    }

    @Test
    void theAccountCheckEndsWhenTheAccountPageIsClosedWithTheWindowButton() throws Exception {
        Preferences.name().reset();
        SwingUtilities.invokeLater(() -> PreferencesDialog.openAtPage(SPVFrame.mainFrame, 3));
        JDialog d = EntryFormTest.dialog("Preferences");
        TestApp.onEdt(() -> {
            // The account page opened with a default name is closed with the window button instead
            // of OK.
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        JDialog again = open(0);
        // OK on a fresh dialog must close it, so nothing left from the closed account page still
        // refuses it.
        SwingUtilities.invokeLater(() -> EntryFormTest.named(again.getContentPane(), "OK").doClick());
        assertFalse(TestApp.onEdt(() -> again.isShowing()));
    }
}
