/*
 * Checks how the main frame opens schedule files: through the File chooser, over an already open
 * schedule, from a schedule without tasks, and from a file that is no schedule at all. Most tests
 * start from the four-task schedule of TestApp.schedule(dir) and read the activity table through
 * names() and the task sheet through its table model, running those reads through TestApp.onEdt.
 * The failure test expects a message naming the bad file and the old tasks still in place.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.TimelineBlock;
import com.brabeza.spv.ViewTable;

import net.sf.mpxj.ProjectFile;

class OpenScheduleTest {

    @TempDir
    static File dir;

    /**
     * Reads every model row up to getTotalRows with column 1, the task name, so rows a filter
     * hides are listed too; PreferencesTest uses it to find a model row index.
     */
    static List<String> names(ViewTable table) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < table.getTotalRows(); i++) {
            names.add(String.valueOf(table.getCellValue(i, 1)));
        }
        return names;
    }

    @Test
    void openShowsTheTasksInTheActivityTableAndTheTaskSheet() throws Exception {
        File file = TestApp.schedule(dir);
        SPVFrame frame = TestApp.start();
        // File > Open: the chooser's approve goes through FileChooserAction
        SwingUtilities.invokeLater(() -> frame.openFileChooser());
        JFileChooser chooser = null;
        // Polls up to 100 times at 50 ms; the first showing JDialog is taken as the chooser's
        // window and its first JFileChooser returned.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            chooser = TestApp.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog) {
                        return TestApp.find(((JDialog) w).getContentPane(), JFileChooser.class).get(0);
                    }
                }
                return null;
            });
        }
        // An effectively final copy for use inside the lambda.
        JFileChooser open = chooser;
        TestApp.onEdt(() -> {
            open.setSelectedFile(file);
            // Approving as the Open button would, so the open runs through the chooser's approve
            // path.
            open.approveSelection();
            return null;
        });
        // The frame keeps the canonical path of the approved file.
        assertEquals(file.getCanonicalPath(), SPVFrame.getSelectedPath());
        TestApp.onEdt(() -> {
            ViewTable table = frame.viewTable;
            List<String> names = names(table);
            assertEquals(List.of("Phase 1", "Design", "Design review", "Build"), names);
            int design = names.indexOf("Design");
            int review = names.indexOf("Design review");
            Date start = (Date) table.getCellValue(design, 2);
            // Column 2 holds the start as a Date, compared as a local date in the system default
            // zone.
            assertEquals(LocalDate.of(2026, 1, 5), start.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
            // Column 4 holds a duration whose text is "3 days" for Design.
            assertEquals("3 days", table.getCellValue(design, 4).toString());
            // Column 188 of Design review must show the same text as Design's column 0.
            assertEquals(String.valueOf(table.getCellValue(design, 0)), table.getCellValue(review, 188));
            // Column 6 holds the assigned resource's name.
            assertEquals("Ann", table.getCellValue(design, 6));

            // the task sheet: Design is followed by its assignment row
            List<Object> rows = new ArrayList<Object>();
            for (int i = 0; i < frame.sheet.getTable().getRowCount(); i++) {
                rows.add(frame.sheet.getTable().getModel().getValueAt(i, 1));
            }
            int at = rows.indexOf("Design");
            assertTrue(at >= 0, rows.toString());
            // The model row after Design must be a TimelineBlock for that task's assignment, with
            // the same resource.
            Object row = ((ResultTableModel) frame.sheet.getTable().getModel()).getRowAt(at + 1);
            assertInstanceOf(TimelineBlock.class, row);
            assertEquals("Ann", ((TimelineBlock) row).getResource().getName());
            return null;
        });
    }

    @Test
    void aSecondScheduleReplacesTheFirstWhateverRowWasSelected() throws Exception {
        TestApp.open(TestApp.schedule(dir));
        SPVFrame frame = TestApp.start();
        ProjectFile p = TestApp.schedule();
        TestApp.task(p, null, "Survey", 5, 2);
        File small = TestApp.schedule(p, new File(dir, "small.xml"));
        TestApp.onEdt(() -> {
            // Selects row 3, the last of four, so the selection lies beyond the one-row table that
            // replaces it.
            frame.viewTable.setSelectedIndex(3);
            SPVFrame.setSelectedPath(small.getPath());
            return null;
        });
        // Queued on the event thread, where the frame's own open runs.
        SwingUtilities.invokeLater(() -> frame.openSelectedFile());
        TestApp.onEdt(() -> {
            assertEquals(List.of("Survey"), names(frame.viewTable));
            assertEquals("Survey", frame.sheet.getTable().getModel().getValueAt(0, 1));
            return null;
        });
    }

    @Test
    void aScheduleWithoutTasksEmptiesTheTaskSheet() throws Exception {
        TestApp.open(TestApp.schedule(dir));
        SPVFrame frame = TestApp.start();
        // TestApp.schedule() without tasks, saved as empty.xml and opened over the four-task
        // schedule.
        TestApp.open(TestApp.schedule(TestApp.schedule(), new File(dir, "empty.xml")));
        TestApp.onEdt(() -> {
            assertEquals(0, frame.sheet.getTable().getRowCount());
            assertEquals(0, frame.sheet.getHoursGrid().getRowCount());
            // With no rows, the sheet model still answers row 0, column 1 with an empty string.
            assertEquals("", frame.sheet.getTable().getModel().getValueAt(0, 1));
            return null;
        });
    }

    @Test
    void aFileThatIsNotAScheduleLeavesTheOpenOne() throws Exception {
        TestApp.open(TestApp.schedule(dir));
        SPVFrame frame = TestApp.start();
        File text = new File(dir, "notes.txt");
        // A plain text file that cannot be read as a schedule.
        Files.writeString(text.toPath(), "not a schedule");
        SwingUtilities.invokeLater(() -> {
            SPVFrame.setSelectedPath(text.getPath());
            frame.openSelectedFile();
        });
        // The error shown for the bad file must mention its name.
        String message = TestApp.closeMessage();
        assertNotNull(message);
        assertTrue(message.contains("notes.txt"), message);
        // The previously open schedule's four tasks stay in the table.
        assertEquals(List.of("Phase 1", "Design", "Design review", "Build"), TestApp.onEdt(() -> names(frame.viewTable)));
    }
}
