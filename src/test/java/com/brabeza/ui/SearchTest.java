/*
 * Checks the toolbar search. A keyword fills the Search results view with matching tasks, and
 * selection follows between the results and the activity view in both directions. A date typed in
 * the chosen search format finds its task, and a search with no match shows a message. search
 * fills the field and presses the button, results takes the first table in the results panel, and
 * names reads column 1 of each row.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchTest {

    @TempDir
    static File dir;

    /** Types the keyword in the toolbar's search field and presses Search. */
    static void search(SPVFrame frame, String keyword) {
        frame.searchField.setText(keyword);
        // Every button in the content pane labelled Search is clicked, so two such buttons would
        // run the search twice.
        for (AbstractButton b : TestApp.find(frame.getContentPane(), AbstractButton.class)) {
            if ("Search".equals(b.getText())) {
                b.doClick();
            }
        }
    }

    static JTable results(SPVFrame frame) {
        // get(0) throws when the results panel holds no JTable.
        return TestApp.find(frame.resultPanel.getComponent(), JTable.class).get(0);
    }

    static List<Object> names(JTable table) {
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < table.getRowCount(); i++) {
            names.add(table.getValueAt(i, 1));
        }
        return names;
    }

    @Test
    void aKeywordListsTheMatchingTasksAndAResultSelectsItsTask() throws Exception {
        TestApp.open(TestApp.schedule(dir));
        SPVFrame frame = TestApp.start();
        TestApp.onEdt(() -> {
            // For this quoted keyword the expected results are Design and Design review, in that
            // order, and the search also switches to the Search results tab.
            search(frame, "\"design,\"");
            assertEquals("Search results", SPVFrame.viewSwitcher.getTitleAt(SPVFrame.viewSwitcher.getSelectedIndex()));
            JTable table = results(frame);
            assertEquals(List.of("Design", "Design review"), names(table));
            // Selecting result row 1 must make Design review the selected record of the activity
            // table.
            table.setRowSelectionInterval(1, 1);
            assertEquals("Design review", frame.viewTable.getSelectedRecord().getValue(1));
            // a task selected in another view selects its result
            SPVFrame.performAction(5, ((ResultSet) table.getModel()).getRecord(0));
            assertEquals(0, table.getSelectedRow());

            // a start date written in the chosen date format finds its task
            frame.searchFormat.setSelectedIndex(3);
            // GregorianCalendar months start at 0, so this is 14 Jan 2026. It is written with
            // format 3 of the current format type, the same format just chosen for the search.
            Date start = new GregorianCalendar(2026, 0, 14).getTime();
            search(frame, new SimpleDateFormat(DateFormats.getFormat(3, Preferences.formatType().getValue())).format(start));
            // The search format goes back to index 0 before the check, so later searches start
            // from index 0.
            frame.searchFormat.setSelectedIndex(0);
            assertEquals(List.of("Build"), names(results(frame)));
            return null;
        });
    }

    @Test
    void noMatchSaysSo() throws Exception {
        TestApp.open(TestApp.schedule(dir));
        SPVFrame frame = TestApp.start();
        // The search runs later on the event thread because the no-match message is modal;
        // closeMessage then gives its text.
        SwingUtilities.invokeLater(() -> search(frame, "zzz"));
        String message = TestApp.closeMessage();
        assertNotNull(message);
        assertTrue(message.contains("No task"), message);
    }
}
