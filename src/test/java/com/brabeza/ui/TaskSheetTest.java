/*
 * Builds small schedules with MPXJ, opens them in the application and checks the task sheet, a
 * table of tasks and assignment rows beside an hours grid. The tests cover hours per day, week and
 * month, weekend shading, collapsing rows and navigating past hidden ones, and keeping the
 * selection on a header click. They also cover clicks and keys under a reordered column layout,
 * copying a cell block, and storing the layout in the preferences store. Column order and width
 * preferences are saved once before the class runs and restored after each test, because
 * tableWithColumns and header releases change them.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Record;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.MPXWriter;

class TaskSheetTest {

    @TempDir
    static File dir;

    /**
     * The column layout preferences as they were before the class ran, put back after every test.
     */
    static List<Integer> keptOrder;
    static List<Integer> keptWidths;

    @BeforeAll
    static void keepLayout() {
        keptOrder = Preferences.columnOrder().getValues();
        keptWidths = Preferences.columnWidths().getValues();
    }

    @AfterEach
    void restoreLayout() {
        Preferences.columnOrder().setValues(keptOrder);
        Preferences.columnWidths().setValues(keptWidths);
    }

    /** "Phase" over "Dev" (Ann 24 h, Mon 5 - Wed 7 Jan) and "Test" (Bob 16 h, Mon 12 - Tue 13), then "Ship". */
    static TableController open() throws Exception {
        ProjectFile p = TestApp.schedule();
        Task phase = TestApp.task(p, null, "Phase", 5, 9);
        Task dev = TestApp.task(p, phase, "Dev", 5, 3);
        Task test = TestApp.task(p, phase, "Test", 12, 2);
        TestApp.task(p, null, "Ship", 13, 1);
        phase.setSummary(true);
        // With the doc comment's dates, Dev's 24 h over three days and Test's 16 h over two days
        // both come to 8 h a day. Ann and Bob appear as rows under their tasks.
        dev.addResourceAssignment(resource(p, "Ann")).setWork(Duration.getInstance(24, TimeUnit.HOURS));
        test.addResourceAssignment(resource(p, "Bob")).setWork(Duration.getInstance(16, TimeUnit.HOURS));
        // The schedule is written to sheet.xml in the shared folder and opened, and the sheet of
        // the started frame is returned.
        TestApp.open(TestApp.schedule(p, new File(dir, "sheet.xml")));
        return TestApp.start().sheet;
    }

    static Resource resource(ProjectFile p, String name) {
        Resource r = p.addResource();
        r.setName(name);
        return r;
    }

    static List<Object> names(RecordTable table) {
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < table.getRowCount(); i++) {
            names.add(table.getModel().getValueAt(i, 1));
        }
        return names;
    }

    /**
     * Reads every column of one grid row as text, with an empty string for a null cell, so days
     * without work compare as "".
     */
    static List<String> hours(ResultTable grid, int row) {
        List<String> hours = new ArrayList<String>();
        for (int c = 0; c < grid.getColumnCount(); c++) {
            Object v = grid.getValueAt(row, c);
            hours.add(v == null ? "" : v.toString());
        }
        return hours;
    }

    static Date date(int month, int day) {
        return new GregorianCalendar(2026, month, day).getTime();
    }

    @Test
    void theGridShowsEachRowsHoursPerPeriodOfTheChosenUnit() throws Exception {
        TableController sheet = open();
        JComboBox<?> unit = TestApp.find(sheet, JComboBox.class).get(0);
        try {
            TestApp.onEdt(() -> {
                ResultTable grid = sheet.getHoursGrid();
                List<Object> names = names(sheet.getTable());
                int phase = names.indexOf("Phase");
                int dev = names.indexOf("Dev");
                unit.setSelectedIndex(0);
                // At the day unit the nine columns run from Mon 5 to Tue 13 Jan. Phase sums its
                // children, so columns 7 and 8 (the 12th and 13th) carry Test's 8h.
                assertEquals(List.of("8h", "8h", "8h", "", "", "", "", "", ""), hours(grid, dev));
                // The row after Dev is Ann's assignment, which carries the same hours.
                assertEquals(hours(grid, dev), hours(grid, dev + 1), "the assignment row");
                assertEquals(List.of("8h", "8h", "8h", "", "", "", "", "8h", "8h"), hours(grid, phase));
                // weekends are shaded at day scale: Saturday 10 Jan differs from Friday 9, which is as Monday 5
                grid.clearSelection();
                // clearSelection keeps selection highlighting out of the compared backgrounds.
                assertEquals(background(grid, dev, 0), background(grid, dev, 4));
                assertNotEquals(background(grid, dev, 4), background(grid, dev, 5));

                // At unit index 2 there are two columns. Dev's 24h fall in the first, Test's 16h
                // in the second, and Phase shows both.
                unit.setSelectedIndex(2);
                assertEquals(List.of("24h", ""), hours(grid, dev));
                assertEquals(List.of("24h", "16h"), hours(grid, phase));

                // At unit index 3 there is one column, headed by January 2026 formatted as MMM
                // yyyy. It holds Phase's 40h, which is 24 plus 16.
                unit.setSelectedIndex(3);
                assertEquals(List.of("40h"), hours(grid, phase));
                assertEquals(new SimpleDateFormat("MMM yyyy").format(date(0, 1)),
                        grid.getColumnModel().getColumn(0).getHeaderValue());
                return null;
            });
        } finally {
            TestApp.onEdt(() -> {
                // Runs in finally so the unit is back at index 0, the day unit, even when an
                // assertion fails.
                unit.setSelectedIndex(0);
                return null;
            });
        }
    }

    @Test
    void aTaskOfAFileOfDatesOnlyHasHoursOnEachOfItsDays() throws Exception {
        ProjectFile p = TestApp.schedule();
        // The schedule is written as MPX and reopened, and Pack's 16h over two days must still
        // show 8h on each day at the day unit.
        TestApp.task(p, null, "Pack", 5, 2).addResourceAssignment(resource(p, "Ann")).setWork(Duration.getInstance(16, TimeUnit.HOURS));
        File file = new File(dir, "dates.mpx");
        new MPXWriter().write(p, file);
        TestApp.open(file);
        TableController sheet = TestApp.start().sheet;
        TestApp.onEdt(() -> {
            TestApp.find(sheet, JComboBox.class).get(0).setSelectedIndex(0);
            assertEquals(List.of("8h", "8h"), hours(sheet.getHoursGrid(), names(sheet.getTable()).indexOf("Pack")));
            return null;
        });
    }

    static Object background(ResultTable grid, int row, int column) {
        // prepareRenderer gives the component as the grid would paint it, so its background
        // includes any weekend shading.
        return grid.prepareRenderer(grid.getCellRenderer(row, column), row, column).getBackground();
    }

    @Test
    void collapsingATaskHidesItsRowsInBothTablesAndNextSkipsThem() throws Exception {
        TableController sheet = open();
        TestApp.onEdt(() -> {
            RecordTable table = sheet.getTable();
            ResultTable grid = sheet.getHoursGrid();
            // Each assignment row follows its task: Ann under Dev, Bob under Test.
            assertEquals(List.of("Phase", "Dev", "Ann", "Test", "Bob", "Ship"), names(table));
            // a click on Dev's icon collapses Dev: its assignment row goes
            clickIcon(table, 1);
            assertEquals(List.of("Phase", "Dev", "Test", "Bob", "Ship"), names(table));
            // a click on Phase's icon collapses Phase
            clickIcon(table, 0);
            assertEquals(List.of("Phase", "Ship"), names(table));
            // Once Phase is collapsed the grid has as many rows as the sheet. Its row 0 is now
            // Phase, with 8h on the first day.
            assertEquals(2, grid.getRowCount());
            assertEquals("Ship", ((Record) ((ResultTableModel) table.getModel()).getRowAt(1)).getValue(1));
            assertEquals("8h", hours(grid, 0).get(0), "the grid's rows follow the sheet's");

            table.select(((ResultTableModel) table.getModel()).getRowAt(0));
            // With Phase current, next skips the hidden rows to Ship and previous comes back to
            // Phase.
            assertEquals("Ship", table.next().getValue(1));
            assertEquals("Phase", table.previous().getValue(1));

            clickIcon(table, 0);
            // Expanding Phase brings back its children, but Dev stays collapsed, so Ann stays
            // hidden and five rows show.
            assertEquals(List.of("Phase", "Dev", "Test", "Bob", "Ship"), names(table));
            assertEquals(5, grid.getRowCount());
            return null;
        });
    }

    @Test
    void aClickOnAColumnHeaderLeavesTheSelectedTask() throws Exception {
        TableController sheet = open();
        TestApp.onEdt(() -> {
            RecordTable table = sheet.getTable();
            table.select(((ResultTableModel) table.getModel()).getRowAt(3));
            // The click lands 5 px inside the right edge of model column 1's header, wherever that
            // column is shown. Row 3 (Test) must stay current.
            Rectangle header = table.getTableHeader().getHeaderRect(table.convertColumnIndexToView(1));
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0,
                    header.x + header.width - 5, 5, 1, false, MouseEvent.BUTTON1));
            assertEquals("Test", table.getCurrent().getValue(1));
            return null;
        });
    }

    static void clickIcon(RecordTable table, int row) {
        Rectangle cell = table.getCellRect(row, table.convertColumnIndexToView(1), false);
        int level = ((ResultTableModel) table.getModel()).getRowLevel(row);
        // The icon's x is found from the name cell: 4 px margin, plus 15 px per nesting level,
        // plus 5 px into the icon. For a row at level 1 that is cell.x + 24.
        int x = cell.x + 4 + 15 * level + 5;
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, x, cell.y + 5, 1, false,
                MouseEvent.BUTTON1));
    }

    @Test
    void clicksAndKeysActOnTheModelColumnWhateverTheLayout() throws Exception {
        open();
        SPVFrame frame = TestApp.start();
        // Model columns 4, 0 and 1 are shown in that order, so the name column, model 1, is view
        // column 2.
        RecordTable table = tableWithColumns(List.of(4, 0, 1), List.of(60, 25, 180));
        TestApp.onEdt(() -> {
            // a click on Test's name selects Test here and in the activity view
            Rectangle cell = table.getCellRect(3, 2, false);
            // Row 3 is Test. A click 5 px inside the right edge of its name cell must select Test
            // in this table and in the activity view.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + cell.width - 5,
                    cell.y + 5, 1, false, MouseEvent.BUTTON1));
            assertEquals("Test", table.getCurrent().getValue(1));
            assertEquals("Test", frame.viewTable.getCurrent().getValue(1));
            // '-' on Dev's name collapses Dev
            table.changeSelection(1, 2, false, false);
            table.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_MINUS, '-'));
            assertEquals(List.of("Phase", "Dev", "Test", "Bob", "Ship"), names(table));
            return null;
        });
    }

    /** A fresh task sheet over the open schedule with a kept column layout (the header doesn't reorder columns). */
    static RecordTable tableWithColumns(List<Integer> order, List<Integer> widths) throws Exception {
        // The layout is stored before the table is built, because the new RecordTable takes its
        // columns from these preferences.
        Preferences.columnOrder().setValues(order);
        Preferences.columnWidths().setValues(widths);
        return TestApp.onEdt(() -> new RecordTable(TestApp.start().sheet));
    }

    @Test
    void copyGivesTheSelectedBlockAsTabSeparatedTextWithFormattedDates() throws Exception {
        open();
        // View columns 0, 1 and 2 show model columns 0, 1 and 4.
        RecordTable table = tableWithColumns(List.of(0, 1, 4), List.of(25, 180, 60));
        TestApp.onEdt(() -> {
            table.changeSelection(1, 1, false, false);
            // Extending from view column 1 to 2 on row 1 selects Dev's name and model column 4.
            // Model column 4 copies as Dev's start, 5 Jan, in the preferred date format.
            table.changeSelection(1, 2, false, true);
            table.copySelection();
            String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            String start = new SimpleDateFormat(Preferences.dateFormat().getValue()).format(date(0, 5));
            // A single row copies as its cells joined by a tab and ended by a newline.
            assertEquals("Dev\t" + start + "\n", text);
            return null;
        });
        // cells that are not one block: a message, nothing copied
        SwingUtilities.invokeLater(() -> {
            table.changeSelection(1, 0, false, false);
            table.changeSelection(1, 2, true, false);
            table.copySelection();
        });
        assertEquals("Only a block of adjacent cells can be copied.", TestApp.closeMessage());
    }

    @Test
    void theColumnLayoutIsKeptForTheNextStart() throws Exception {
        open();
        RecordTable table = tableWithColumns(List.of(1, 0, 4, 5), List.of(180, 25, 60, 60));
        TestApp.onEdt(() -> {
            // the user widens Start and lets go of the header
            table.getColumnModel().getColumn(2).setWidth(95);
            // The header's mouse release is what stores the layout, and the store file is then
            // read directly.
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_RELEASED,
                    0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        Properties kept = new Properties();
        try (FileInputStream in = new FileInputStream(Settings.resolveStorePath(false))) {
            kept.load(in);
        }
        // Stored values are comma-separated in view order, with the widened column's new width of
        // 95.
        assertEquals("1,0,4,5", kept.getProperty(Preferences.columnOrder().getKey()));
        assertEquals("180,25,95,60", kept.getProperty(Preferences.columnWidths().getKey()));
        // A new RecordTable built from the stored preferences must show the same order and widths.
        RecordTable fresh = TestApp.onEdt(() -> new RecordTable(TestApp.start().sheet));
        TestApp.onEdt(() -> {
            for (int i = 0; i < 4; i++) {
                assertEquals(List.of(1, 0, 4, 5).get(i), fresh.convertColumnIndexToModel(i));
                assertEquals(List.of(180, 25, 95, 60).get(i), fresh.getColumnModel().getColumn(i).getWidth());
            }
            return null;
        });
    }
}
