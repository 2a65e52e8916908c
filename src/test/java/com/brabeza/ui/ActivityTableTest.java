/*
 * Drives the activity table of the running frame with real mouse events and toolbar buttons, then
 * checks the rows it shows, the selection, the pointer and tooltip, link opening and the mode
 * buttons. Each test calls open, which writes a fresh schedule into the class's shared temp
 * folder, opens it, sets the view selector to index 0 and returns the activity view's table. The
 * helpers convert a row and a model column into view coordinates before building a MouseEvent, so
 * the tests still work when columns are moved. Table work runs on the event thread, through
 * TestApp.onEdt or SwingUtilities.invokeLater.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;

class ActivityTableTest {

    /**
     * The field is static, so the whole class shares one folder. Each open rewrites links.xml in
     * it, and Build's relative link docs/spec.pdf is joined onto it.
     */
    @TempDir
    static File dir;

    /**
     * The tree column's texts in row order while Phase 1 is expanded: the summary task, its two
     * children, then Build.
     */
    static final List<String> ALL = List.of("Phase 1", "Design", "Design review", "Build");

    /** Phase 1 (Design, Design review), then Build, whose hyperlink is docs/spec.pdf (not on disk). */
    static SortableTable open() throws Exception {
        ProjectFile p = TestApp.schedule();
        Task phase = TestApp.task(p, null, "Phase 1", 5, 9);
        TestApp.task(p, phase, "Design", 5, 3);
        TestApp.task(p, phase, "Design review", 12, 2);
        TestApp.task(p, null, "Build", 14, 5).setHyperlinkAddress("docs/spec.pdf");
        // Phase 1 is marked a summary only after its children are added. The icon clicks below
        // collapse and expand it.
        phase.setSummary(true);
        TestApp.open(TestApp.schedule(p, new File(dir, "links.xml")));
        // The view switcher is set on the event thread before the table is read, so the returned
        // table belongs to the view at index 0.
        return TestApp.onEdt(() -> {
            SPVFrame.viewSwitcher.setSelectedIndex(0);
            return TestApp.start().activityView.table;
        });
    }

    static List<String> shown(SortableTable table) {
        List<String> names = new ArrayList<String>();
        for (int r = 0; r < table.getRowCount(); r++) {
            // Reads the tree column in view coordinates, so a moved column still yields the task
            // names. String.valueOf turns a null cell into the text "null" instead of failing.
            names.add(String.valueOf(table.getValueAt(r, table.convertColumnIndexToView(SortableTable.TREE_COLUMN))));
        }
        return names;
    }

    static MouseEvent mouse(SortableTable table, int id, int x, int y) {
        // A plain left-button event: no modifiers, click count 1 and not a popup trigger.
        return new MouseEvent(table, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    static Rectangle cell(SortableTable table, int row, int modelColumn) {
        return table.getCellRect(row, table.convertColumnIndexToView(modelColumn), false);
    }

    static void click(SortableTable table, int row, int modelColumn) {
        Rectangle r = cell(table, row, modelColumn);
        // Aims at the centre of the cell; for example, a 100-pixel-wide cell starting at x 40 is
        // hit at x 90.
        table.dispatchEvent(mouse(table, MouseEvent.MOUSE_CLICKED, r.x + r.width / 2, r.y + r.height / 2));
    }

    /** a click on the expand/collapse icon of a row, indented by its outline level */
    static void clickIcon(SortableTable table, int row) {
        Rectangle r = cell(table, row, 1);
        // The value in model column 8 of the row's record is used as the level, so the click moves
        // right by one LEVEL_INDENT per level. Phase 1, at level 0, is hit 4 pixels inside the
        // left edge of model column 1's cell.
        int level = (Integer) table.getTableModel().getCellValue(table.getTableModel().rowIndexAt(row), 8);
        table.dispatchEvent(mouse(table, MouseEvent.MOUSE_CLICKED, r.x + level * SortableTable.LEVEL_INDENT + 4, r.y + r.height / 2));
    }

    static AbstractButton button(String text) {
        // Takes the first showing button whose text matches exactly. Buttons that are not showing
        // are skipped, and if none matches, a NoSuchElementException is thrown.
        return TestApp.find(SPVFrame.mainFrame.getContentPane(), AbstractButton.class).stream()
                .filter(b -> text.equals(b.getText()) && b.isShowing()).findFirst().orElseThrow();
    }

    @Test
    void theRowIconCollapsesAndExpandsASummaryTask() throws Exception {
        SortableTable table = open();
        TestApp.onEdt(() -> {
            assertEquals(ALL, shown(table));
            // Collapsing Phase 1 hides Design and Design review and leaves two rows. A second
            // click on the same row brings all four back.
            clickIcon(table, 0);
            assertEquals(List.of("Phase 1", "Build"), shown(table));
            clickIcon(table, 0);
            assertEquals(ALL, shown(table));
            return null;
        });
    }

    @Test
    void nextOnTheLastVisibleRowStaysOnIt() throws Exception {
        SortableTable table = open();
        TestApp.onEdt(() -> {
            clickIcon(table, 0);
            // With Phase 1 collapsed, view row 1 is Build, the last visible row. Next has nowhere
            // to go and must keep Build selected at row 1.
            click(table, 1, 0);
            assertEquals("Build", table.getTableModel().getSelectedRecord().getValue(1));
            button("Next").doClick();
            assertEquals("Build", table.getTableModel().getSelectedRecord().getValue(1));
            assertEquals(1, table.getSelectedRow());
            // Expands Phase 1 again before the test ends.
            clickIcon(table, 0);
            return null;
        });
    }

    @Test
    void resetAfterACollapseShowsAllRowsAgain() throws Exception {
        SortableTable table = open();
        TestApp.onEdt(() -> {
            clickIcon(table, 0);
            assertEquals(2, table.getRowCount());
            button("Reset all").doClick();
            assertEquals(ALL, shown(table));
            return null;
        });
    }

    @Test
    void aFileColumnClickReachesTheBrowserLauncherWithTheJoinedPath() throws Exception {
        SortableTable table = open();
        // The expected path is the relative link docs/spec.pdf joined to the folder the schedule
        // was written to, with a forward slash before the file name.
        String joined = new File(dir, "docs").getAbsolutePath() + "/spec.pdf";
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Error output is captured in memory. The finally block puts the original stream back even
        // when an assertion fails.
        System.setErr(new PrintStream(out, true));
        try {
            // Row 3 is Build, the only task with a link. The click is posted with invokeLater
            // instead of onEdt, which leaves the test thread free to wait for the message and read
            // its text.
            SwingUtilities.invokeLater(() -> click(table, 3, 187));
            assertEquals("The document could not be opened", TestApp.closeMessage());
            // a task with no link: nothing to open, and nothing thrown
            SwingUtilities.invokeLater(() -> click(table, 1, 187));
            assertEquals("The document could not be opened", TestApp.closeMessage());
        } finally {
            System.setErr(err);
        }
        // The captured text is passed as the failure message, so a mismatch shows what was
        // actually written.
        assertTrue(out.toString().contains("open " + joined), out.toString());
    }

    @Test
    void thePointerShowsTheHandAndTheCellTextOverActionColumnsOnly() throws Exception {
        SortableTable table = open();
        SPVFrame frame = TestApp.start();
        TestApp.onEdt(() -> {
            Rectangle start = cell(table, 1, 2);
            MouseEvent over = mouse(table, MouseEvent.MOUSE_MOVED, start.x + 5, start.y + 5);
            table.dispatchEvent(over);
            // Over model column 2 the hand cursor is set on the frame, not on the table. The
            // tooltip is the cell's Date, formatted with the pattern from Preferences.dateFormat.
            assertEquals(Cursor.HAND_CURSOR, frame.getCursor().getType());
            Date date = (Date) table.getTableModel().getCellValue(1, 2);
            assertEquals(new SimpleDateFormat(Preferences.dateFormat().getValue()).format(date), table.getToolTipText(over));

            Rectangle id = cell(table, 1, 0);
            MouseEvent plain = mouse(table, MouseEvent.MOUSE_MOVED, id.x + 5, id.y + 5);
            table.dispatchEvent(plain);
            // Over model column 0 the frame's cursor goes back to the default, and the table gives
            // no tooltip.
            assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
            assertNull(table.getToolTipText(plain));
            return null;
        });
    }

    @Test
    void theModeButtonClickedLastShowsPressed() throws Exception {
        open();
        TestApp.onEdt(() -> {
            AbstractButton resources = button("Resources");
            AbstractButton critical = button("Critical");
            critical.doClick();
            // A pressed mode button carries a BevelBorder and the other an EmptyBorder. Clicking
            // the second button moves the bevel to it.
            assertInstanceOf(BevelBorder.class, critical.getBorder());
            assertInstanceOf(EmptyBorder.class, resources.getBorder());
            resources.doClick();
            assertInstanceOf(BevelBorder.class, resources.getBorder());
            assertInstanceOf(EmptyBorder.class, critical.getBorder());
            return null;
        });
    }
}
