/*
 * Tests the details panel next to the task table: the task name label, the resource and link
 * tables in each mode chosen from the menu bar, navigation by clicking a link row or using
 * Previous and Next, and the Notes page with its attachment popup. Before each test, a three-task
 * schedule is built with known critical flags, notes, a real linked file and two finish-to-start
 * links into Build. It is then opened in view 0 with the "Resources and predecessors" mode. The
 * lookups consider only showing components, and tables are chosen by the exact class of their
 * model.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Record;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;

class DetailsTabTest {

    /**
     * Shared by every test in the class. plan.txt is rewritten in it before each one.
     */
    @TempDir
    static File dir;

    /** Survey (critical, notes, a linked file) and Permits (not critical) come before Build (Ann). */
    @BeforeEach
    void open() throws Exception {
        ProjectFile p = TestApp.schedule();
        Resource ann = p.addResource();
        ann.setName("Ann");
        Task survey = TestApp.task(p, null, "Survey", 5, 2);
        Task permits = TestApp.task(p, null, "Permits", 5, 1);
        Task build = TestApp.task(p, null, "Build", 7, 3);
        survey.setCritical(true);
        build.setCritical(true);
        permits.setCritical(false);
        survey.setNotes("Check the site");
        // The file sits next to links.xml, so the relative link plan.txt points at a real file,
        // which the attachment popup is expected to list.
        Files.writeString(new File(dir, "plan.txt").toPath(), "plan");
        survey.setHyperlinkAddress("plan.txt");
        // Both links point into Build, so Build has two predecessors, and Survey and Permits each
        // have Build as their successor.
        build.addPredecessor(new Relation.Builder().targetTask(survey).type(RelationType.FINISH_START));
        build.addPredecessor(new Relation.Builder().targetTask(permits).type(RelationType.FINISH_START));
        build.addResourceAssignment(ann);
        TestApp.open(TestApp.schedule(p, new File(dir, "links.xml")));
        TestApp.onEdt(() -> {
            SPVFrame.viewSwitcher.setSelectedIndex(0);
            // Every test starts in this mode and switches modes through the menu bar.
            menu("Resources and predecessors").doClick();
            return null;
        });
    }

    static JMenuItem menu(String text) {
        for (int i = 0; i < SPVFrame.mainFrame.getJMenuBar().getMenuCount(); i++) {
            JMenu m = SPVFrame.mainFrame.getJMenuBar().getMenu(i);
            for (int j = 0; j < m.getItemCount(); j++) {
                // JMenu.getItem returns null for separators, hence the null check. Only top-level
                // items are searched, not submenus, and the first match wins.
                if (m.getItem(j) != null && text.equals(m.getItem(j).getText())) {
                    return m.getItem(j);
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    static <T> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (T c : TestApp.find(PredecessorPanel.getInstance().getComponent(), type)) {
            // Only showing components count, so tables and labels on pages that are out of view
            // are ignored.
            if (((Component) c).isShowing()) {
                found.add(c);
            }
        }
        return found;
    }

    /** The text of the value label that the label with this text names. */
    static String value(String label) {
        for (JLabel l : shown(JLabel.class)) {
            // Finds a caption label that has labelFor set and reads the label it points at. That
            // target must be a JLabel, or the cast fails.
            if (label.equals(l.getText()) && l.getLabelFor() != null) {
                return ((JLabel) l.getLabelFor()).getText();
            }
        }
        throw new AssertionError("no label " + label);
    }

    static JTable table(Class<?> model) {
        for (JTable t : shown(JTable.class)) {
            // Model classes are compared with ==, so a subclass of the requested model does not
            // match.
            if (t.getModel().getClass() == model) {
                return t;
            }
        }
        throw new AssertionError("not shown: " + model.getSimpleName());
    }

    static List<Object> names(Class<?> model) {
        JTable t = table(model);
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < t.getRowCount(); i++) {
            // View column 1 is read as the task name; the tests compare it with task names.
            names.add(t.getValueAt(i, 1));
        }
        return names;
    }

    static void select(String name) {
        for (Record r : SPVFrame.getSchedule().getRecords()) {
            // A record's value 1 is compared with the task name, and the first match is passed to
            // performAction(5, ...).
            if (name.equals(r.getValue(1))) {
                SPVFrame.performAction(5, r);
                return;
            }
        }
        throw new AssertionError("no task " + name);
    }

    static void click(JComponent c, int x, int y, boolean popup) {
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            // Dispatches press, release and click in that order. A popup click uses META_DOWN_MASK
            // and BUTTON3 and flags only the press as the popup trigger; a plain click is three
            // BUTTON1 events with no modifiers.
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), popup ? MouseEvent.META_DOWN_MASK : 0,
                    x, y, 1, popup && id == MouseEvent.MOUSE_PRESSED, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
        }
    }

    static void clickRow(Class<?> model, String name) {
        JTable t = table(model);
        int row = names(model).indexOf(name);
        // A missing name fails with the list of shown names instead of clicking row -1.
        assertTrue(row >= 0, name + " not in " + names(model));
        Rectangle r = t.getCellRect(row, 1, true);
        // Aims 2 pixels inside the top-left corner of the name cell, using the rectangle that
        // includes cell spacing.
        click(t, r.x + 2, r.y + 2, false);
    }

    static String selected() {
        return (String) SPVFrame.mainFrame.viewTable.getSelectedRecord().getValue(1);
    }

    @Test
    void theTabShowsTheTaskWithItsResourcesAndLinksInEachMode() throws Exception {
        TestApp.onEdt(() -> {
            select("Build");
            assertEquals("Build", value("Task"));
            assertEquals(List.of("Ann"), names(ResourceTableModel.class));
            // The predecessors are listed in the order the links were added.
            assertEquals(List.of("Survey", "Permits"), names(PredecessorTableModel.class));

            menu("Critical predecessors").doClick();
            assertEquals(List.of("Ann"), names(ResourceTableModel.class));
            // Permits is not critical, so only Survey is listed as a critical predecessor. The
            // resource table is the same as before.
            assertEquals(List.of("Survey"), names(CriticalTableModel.class));

            menu("Predecessors and successors").doClick();
            select("Survey");
            assertEquals("Survey", value("Task"));
            assertEquals(List.of(), names(PredecessorTableModel.class));
            // Survey has no predecessors and one successor, Build, from the link added before each
            // test.
            assertEquals(List.of("Build"), names(SuccessorTableModel.class));
            return null;
        });
    }

    @Test
    void aClickOnALinkRowAndPreviousNextGoToThatTask() throws Exception {
        TestApp.onEdt(() -> {
            select("Build");
            // Clicking a link row also selects that task in the main table.
            clickRow(PredecessorTableModel.class, "Permits");
            assertEquals("Permits", value("Task"));
            assertEquals("Permits", selected());

            menu("Critical predecessors").doClick();
            select("Build");
            clickRow(CriticalTableModel.class, "Survey");
            assertEquals("Survey", value("Task"));

            menu("Predecessors and successors").doClick();
            clickRow(SuccessorTableModel.class, "Build");
            assertEquals("Build", value("Task"));
            assertEquals("Build", selected());

            // After the clicks the selection is Build. Previous gives Permits, the task created
            // just before Build, and Next returns to Build. So these buttons step through the
            // schedule's order, not through the history of clicks.
            button(PredecessorPanel.getInstance(), "Previous").doClick();
            assertEquals("Permits", value("Task"));
            assertEquals("Permits", selected());
            button(PredecessorPanel.getInstance(), "Next").doClick();
            assertEquals("Build", value("Task"));
            assertEquals("Build", selected());
            return null;
        });
    }

    static JButton button(Container root, String text) {
        return TestApp.find(root, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    @Test
    void notesShowWithTheAttachmentCountAndARightClickListsTheAttachment() throws Exception {
        TestApp.onEdt(() -> {
            JTabbedPane tabs = TestApp.find(PredecessorPanel.getInstance().getComponent(), JTabbedPane.class).get(0);
            JTextArea notes = TestApp.find(tabs, JTextArea.class).get(0);
            select("Survey");
            assertEquals("Notes", tabs.getTitleAt(1));
            // The notes text begins with the attachment count and ends with the notes themselves.
            assertTrue(notes.getText().startsWith("1 attachment"), notes.getText());
            assertTrue(notes.getText().endsWith("Check the site"), notes.getText());

            // The Notes page is brought to the front before the right-click, and page 0
            // afterwards, so later lookups see the first page again.
            tabs.setSelectedIndex(1);
            click(notes, 5, 5, true);
            List<String> items = new ArrayList<String>();
            // A popup menu can sit in a window of its own, so every window is searched. Each
            // showing popup is read and then hidden so it does not stay open for later steps.
            for (Window w : Window.getWindows()) {
                for (JPopupMenu m : TestApp.find(w, JPopupMenu.class)) {
                    if (m.isShowing()) {
                        for (Component c : m.getComponents()) {
                            if (c instanceof JMenuItem) {
                                items.add(((JMenuItem) c).getText());
                            }
                        }
                        m.setVisible(false);
                    }
                }
            }
            tabs.setSelectedIndex(0);
            // A heading item comes first, then one item for each attachment.
            assertEquals(List.of("Attachments", "plan.txt"), items);

            select("Permits");
            // For a task without notes the page is renamed and its text left empty.
            assertEquals("No notes", tabs.getTitleAt(1));
            assertEquals("", notes.getText());
            return null;
        });
    }
}
