/*
 * Drives the main frame's filter bar and filter editor through their Swing components and checks
 * which task names the view table shows. Each test loads a small fixed schedule with open(),
 * changes a combo, answers a modal date or value dialog, or saves an edited filter, then reads the
 * visible rows back with shown(). A combo choice that opens a modal dialog is queued with
 * invokeLater, and the test polls for the dialog with dialog() before filling it in. Tests that
 * leave a filter in place clear it in a finally block, because later tests expect all four rows
 * again.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.spv.ViewTable;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;

class FilterTest {

    /**
     * One directory is shared by every test in the class, so each call to open() writes filter.xml
     * over the previous one.
     */
    @TempDir
    static File dir;

    /**
     * Every task row in display order, with summary before children; an assertion against this
     * list shows that no filter is narrowing the table.
     */
    static final List<String> ALL = List.of("Phase 1", "Design", "Review", "Build");

    /** Phase 1 (summary, 5-13 Jan) with Design (Ann, done, 5-7) and Review (Bob, 12-13); Build (Bob, 14-18); group Crew: Ann, Bob. */
    static void open() throws Exception {
        ProjectFile p = TestApp.schedule();
        Resource ann = p.addResource();
        ann.setName("Ann");
        Resource bob = p.addResource();
        bob.setName("Bob");
        ann.setGroup("Crew");
        bob.setGroup("Crew");
        // The two numbers are the first day and the length in days, so 5 and 9 span days 5 to 13,
        // as the doc comment lists.
        Task phase = TestApp.task(p, null, "Phase 1", 5, 9);
        Task design = TestApp.task(p, phase, "Design", 5, 3);
        Task review = TestApp.task(p, phase, "Review", 12, 2);
        Task build = TestApp.task(p, null, "Build", 14, 5);
        // Only this flag lets typeSummary keep Phase 1 alone.
        phase.setSummary(true);
        // Design is the only task at 100 percent, so statusCompleted keeps just it.
        design.setPercentageComplete(100);
        // The assignments are what the resource combo filters on; Phase 1 gets none, so a resource
        // or group choice always drops it.
        design.addResourceAssignment(ann).setWork(Duration.getInstance(24, TimeUnit.HOURS));
        review.addResourceAssignment(bob).setWork(Duration.getInstance(16, TimeUnit.HOURS));
        build.addResourceAssignment(bob).setWork(Duration.getInstance(40, TimeUnit.HOURS));
        // The schedule is saved to disk and opened like a user-chosen file, so the filters run on
        // what the application reads back.
        TestApp.open(TestApp.schedule(p, new File(dir, "filter.xml")));
    }

    static List<String> shown() throws Exception {
        return TestApp.onEdt(() -> {
            ViewTable t = TestApp.start().viewTable;
            List<String> names = new ArrayList<String>();
            // Walks view rows and maps each one to its model row with rowIndexAt, so the list
            // follows the filtered, displayed order; column 1 holds the task name.
            for (int i = 0; i < t.getRowCount(); i++) {
                names.add(String.valueOf(t.getCellValue(t.rowIndexAt(i), 1)));
            }
            return names;
        });
    }

    static List<String> pick(JComboBox<?> box, Object item) throws Exception {
        // Only choices that open no dialog come through here, because a modal dialog shown from
        // setSelectedItem keeps that call from returning until it closes.
        TestApp.onEdt(() -> {
            box.setSelectedItem(item);
            return null;
        });
        return shown();
    }

    /** The showing modal dialog of the given type, once it is up. */
    static <T extends JDialog> T dialog(Class<T> type) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds; isShowing skips earlier dialogs of
        // the same class that are already closed.
        for (int i = 0; i < 100; i++) {
            T d = TestApp.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing()) {
                        return type.cast(w);
                    }
                }
                return null;
            });
            if (d != null) {
                return d;
            }
            Thread.sleep(50);
        }
        // No dialog within the wait gives null, which every caller turns into a failure with
        // assertNotNull.
        return null;
    }

    static void click(Container c, String text) throws Exception {
        TestApp.onEdt(() -> {
            press(c, text);
            return null;
        });
    }

    /**
     * Formats day-of-month day of month 0 (January, since GregorianCalendar months count from 0)
     * with the application's DateFormats pattern, the text the range dialog is meant to parse.
     */
    static String day(int day) {
        return DateFormats.getDateFormat().format(new GregorianCalendar(2026, 0, day).getTime());
    }

    /** Types From and To into the shown DateRangeDialog and presses OK. */
    static void range(String from, String to) throws Exception {
        JDialog d = dialog(DateRangeDialog.class);
        assertNotNull(d);
        TestApp.onEdt(() -> {
            List<JTextField> fields = TestApp.find(d.getContentPane(), JTextField.class);
            fields.get(0).setText(from);
            fields.get(1).setText(to);
            return null;
        });
        // OK is queued rather than run and waited for, since a refused range shows a modal message
        // from inside the click.
        SwingUtilities.invokeLater(() -> press(d, "OK"));
    }

    /**
     * Clicks every button under c whose text matches exactly, not just the first; with no match it
     * does nothing.
     */
    static void press(Container c, String text) {
        for (AbstractButton b : TestApp.find(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                b.doClick();
            }
        }
    }

    @Test
    void eachComboNarrowsTheRowsAndAnyRestoresThem() throws Exception {
        open();
        FilterBar bar = TestApp.start().filterBar;
        assertEquals(ALL, shown());
        // Only Design is complete.
        assertEquals(List.of("Design"), pick(bar.getStatusBox(), FilterBar.statusCompleted));
        assertEquals(ALL, pick(bar.getStatusBox(), FilterBar.statusAny));
        assertEquals(List.of("Phase 1"), pick(bar.getTypeBox(), FilterBar.typeSummary));
        assertEquals(ALL, pick(bar.getTypeBox(), FilterBar.typeAny));
        // The group choice keeps every task assigned to a member of Crew: Design, Review and
        // Build, but not Phase 1, which has no assignment.
        assertEquals(List.of("Design", "Review", "Build"), pick(bar.getResourceBox(), "Group: Crew"));
        // The single resource keeps the two tasks assigned to it.
        assertEquals(List.of("Review", "Build"), pick(bar.getResourceBox(), "Bob"));
        // two combos together: Bob's top-level tasks
        assertEquals(List.of("Build"), pick(bar.getLevelBox(), "1"));
        assertEquals(List.of("Review", "Build"), pick(bar.getLevelBox(), FilterBar.levelAny));
        assertEquals(ALL, pick(bar.getResourceBox(), FilterBar.resourceAny));

        // single date: the tasks in progress on 12 Jan
        singleDate(bar, 12);
        // Day 12 falls in Phase 1 (5 to 13) and Review (12 to 13); Design ends on day 7 and Build
        // starts on day 14.
        assertEquals(List.of("Phase 1", "Review"), shown());
        assertEquals(ALL, pick(bar.getDateBox(), FilterBar.dateAny));
    }

    /** Chooses "Single date..." and confirms the given day of January 2026 in its dialog. */
    static void singleDate(FilterBar bar, int day) throws Exception {
        // Queued because singleDate opens a modal DateInputDialog from inside the selection.
        SwingUtilities.invokeLater(() -> bar.getDateBox().setSelectedItem(FilterBar.singleDate));
        JDialog d = dialog(DateInputDialog.class);
        assertNotNull(d);
        // The typed text follows the pattern held in Preferences.getDateFormat(), which the
        // single-date dialog is expected to read.
        String text = new SimpleDateFormat(Preferences.getDateFormat().getStringValue())
                .format(new GregorianCalendar(2026, 0, day).getTime());
        TestApp.onEdt(() -> {
            TestApp.find(d.getContentPane(), JTextField.class).get(0).setText(text);
            return null;
        });
        click(d, "OK");
    }

    /** Closes the showing modal dialog of the given type with its window button. */
    static void closeWindow(Class<? extends JDialog> type) throws Exception {
        JDialog d = dialog(type);
        assertNotNull(d);
        TestApp.onEdt(() -> {
            // Sends the event the title bar's close button sends, so neither OK nor Cancel is
            // pressed.
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            return null;
        });
    }

    @Test
    void theSingleDatesWindowButtonAfterAnEarlierOkCancels() throws Exception {
        open();
        FilterBar bar = TestApp.start().filterBar;
        // A first confirmed date, so the later close has an earlier OK to differ from.
        singleDate(bar, 12);
        assertEquals(ALL, pick(bar.getDateBox(), FilterBar.dateAny));
        SwingUtilities.invokeLater(() -> bar.getDateBox().setSelectedItem(FilterBar.singleDate));
        closeWindow(DateInputDialog.class);
        // Closing with the window button must put the combo back on the previous choice, dateAny,
        // rather than leave singleDate selected or reuse day 12.
        assertEquals(FilterBar.dateAny, TestApp.onEdt(() -> bar.getDateBox().getSelectedItem()));
        assertEquals(ALL, shown());
    }

    @Test
    void previousOnTheFirstTaskHiddenByAFilterStaysOnIt() throws Exception {
        open();
        FilterBar bar = TestApp.start().filterBar;
        // The status filter hides Phase 1, leaving Design the only visible row.
        assertEquals(List.of("Design"), pick(bar.getStatusBox(), FilterBar.statusCompleted));
        try {
            TestApp.onEdt(() -> {
                DetailsTabTest.menu("Resources and predecessors").doClick();
                DetailsTabTest.button(PredecessorPanel.getInstance(), "Previous").doClick();
                // Previous must keep the selection on Phase 1 even though the filter hides that
                // row.
                assertEquals("Phase 1", DetailsTabTest.selected());
                return null;
            });
        } finally {
            // Clears the status filter even if the check fails, so later tests start with all
            // rows.
            pick(bar.getStatusBox(), FilterBar.statusAny);
        }
    }

    @Test
    void aPickedRangeWithFromAfterToIsRefusedAndAGoodOneFilters() throws Exception {
        open();
        FilterBar bar = TestApp.start().filterBar;
        SwingUtilities.invokeLater(() -> bar.getDateBox().setSelectedItem(FilterBar.datePicked));
        // From (day 18) after To (day 13) must be refused.
        range(day(18), day(13));
        // The refusal message has to name the From field.
        String message = TestApp.message(null);
        assertNotNull(message);
        assertTrue(message.contains("From"), message);
        // the dialog stays open; Cancel restores the previous choice
        JDialog d = dialog(DateRangeDialog.class);
        assertNotNull(d);
        // Cancel after a refusal must restore the choice held before the dialog opened.
        click(d, "Cancel");
        assertEquals(FilterBar.dateAny, TestApp.onEdt(() -> bar.getDateBox().getSelectedItem()));
        assertEquals(ALL, shown());
        // the tasks in progress from 13 to 18 Jan
        SwingUtilities.invokeLater(() -> bar.getDateBox().setSelectedItem(FilterBar.datePicked));
        range(day(13), day(18));
        // Days 13 to 18 overlap Phase 1 on its last day, Review (12 to 13) and Build (14 to 18);
        // Design ends on day 7, so a task ending on the From day still counts.
        assertEquals(List.of("Phase 1", "Review", "Build"), shown());
        assertEquals(ALL, pick(bar.getDateBox(), FilterBar.dateAny));
    }

    @Test
    void theRangeDialogsWindowButtonAfterAnEarlierOkCancels() throws Exception {
        open();
        FilterBar bar = TestApp.start().filterBar;
        SwingUtilities.invokeLater(() -> bar.getDateBox().setSelectedItem(FilterBar.datePicked));
        range(day(13), day(18));
        assertEquals(List.of("Phase 1", "Review", "Build"), shown());
        assertEquals(ALL, pick(bar.getDateBox(), FilterBar.dateAny));
        SwingUtilities.invokeLater(() -> bar.getDateBox().setSelectedItem(FilterBar.datePicked));
        JDialog d = dialog(DateRangeDialog.class);
        assertNotNull(d);
        TestApp.onEdt(() -> {
            // Text that is no date is left in the field before closing, so the close must discard
            // it without a message and without applying a range.
            TestApp.find(d.getContentPane(), JTextField.class).get(0).setText("3x/1y/2z");
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertEquals(FilterBar.dateAny, TestApp.onEdt(() -> bar.getDateBox().getSelectedItem()));
        assertEquals(ALL, shown());
    }

    /** Picks "Build" in the value picker of the filter editor and presses OK. */
    static void pickBuild(ConfigFlags editor) throws Exception {
        // Queued because the button opens a modal ValuePickerDialog.
        SwingUtilities.invokeLater(() -> press(editor, "Pick value..."));
        JDialog picker = dialog(ValuePickerDialog.class);
        assertNotNull(picker);
        TestApp.onEdt(() -> {
            // The picker's first combo holds the values to choose from.
            TestApp.find(picker.getContentPane(), JComboBox.class).get(0).setSelectedItem("Build");
            return null;
        });
        click(picker, "OK");
    }

    @Test
    void aFilterSavedInTheEditorIsApplied() throws Exception {
        open();
        SPVFrame frame = TestApp.start();
        ConfigFlags editor = frame.filterEditor;
        // The editor's first combo chooses the column the condition tests; index 0 takes its first
        // entry.
        JComboBox<?> columns = TestApp.find(editor, JComboBox.class).get(0);
        TestApp.onEdt(() -> {
            columns.setSelectedIndex(0);
            ConfigFlags.getNameField(editor).setText("All builds");
            return null;
        });
        pickBuild(editor);
        // Save both stores the filter and applies it, so the next read already shows one row.
        click(editor, "Save");
        try {
            assertEquals(List.of("Build"), shown());
            // The active filter takes its label from the editor's name field.
            assertEquals("All builds", frame.filterBar.getFilterState().getLabel());
            // another schedule opens unfiltered: the saved condition no longer narrows a combo's choice
            open();
            assertEquals(List.of("Phase 1", "Build"), pick(frame.filterBar.getLevelBox(), "1"));
            pick(frame.filterBar.getLevelBox(), FilterBar.levelAny);
        } finally {
            // Resets the editor on the event thread, whether or not the checks passed.
            TestApp.onEdt(() -> {
                editor.reset();
                return null;
            });
        }
        assertEquals(ALL, shown());
    }

    @Test
    void thePickersWindowButtonAfterAnEarlierOkPicksNothing() throws Exception {
        open();
        ConfigFlags editor = TestApp.start().filterEditor;
        TestApp.onEdt(() -> {
            TestApp.find(editor, JComboBox.class).get(0).setSelectedIndex(0);
            return null;
        });
        pickBuild(editor);
        // A second pick after a good one, closed with the window button.
        SwingUtilities.invokeLater(() -> press(editor, "Pick value..."));
        closeWindow(ValuePickerDialog.class);
        click(editor, "Save");
        try {
            // All four rows after Save show the closed picker left no value, not even the earlier
            // Build.
            assertEquals(ALL, shown());
        } finally {
            TestApp.onEdt(() -> {
                editor.reset();
                return null;
            });
        }
    }

    @Test
    void runOnTheFilterEditorAppliesTheEditedFilter() throws Exception {
        open();
        SPVFrame frame = TestApp.start();
        TestApp.onEdt(() -> {
            // Shows the editor's tab before pressing Run, so the Run button acts with the editor
            // in view.
            SPVFrame.viewSwitcher.setSelectedComponent(frame.filterEditor);
            ConfigFlags.getNameField(frame.filterEditor).setText("Run filter");
            press(frame.getContentPane(), "Run");
            // Run must apply the edited filter at once, taking its label from the name field.
            assertEquals("Run filter", frame.filterBar.getFilterState().getLabel());
            frame.filterEditor.reset();
            return null;
        });
    }
}
