/*
 * Tests the annotation dialog end to end. A saved annotation survives reopening the schedule,
 * leaves the schedule file itself unchanged and marks only its own task in the activity table.
 * Closing the dialog with the window button drops an edit, Delete asks first and then removes the
 * annotation, and a failed write reports an error while the annotation stays in memory. The
 * helpers open the schedule with Design selected, open the dialog through the Edit menu, and fill
 * and confirm it. Dialog buttons that may raise a message are clicked through invokeLater.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

class AnnotationTest {

    /**
     * Not static, so each test gets its own folder and schedule file.
     */
    @TempDir
    File dir;

    /** Opens the schedule and selects "Design"; gives its unique ID. */
    static int open(File file) throws Exception {
        TestApp.open(file);
        SPVFrame frame = TestApp.start();
        return TestApp.onEdt(() -> {
            // Design is found by its index in the view table's names. The selected record is then
            // passed to performAction(5, ...), and its value 181 is returned for the
            // AnnotationsUtils lookups.
            frame.viewTable.setSelectedIndex(OpenScheduleTest.names(frame.viewTable).indexOf("Design"));
            SPVFrame.performAction(5, frame.viewTable.getSelectedRecord());
            return (Integer) frame.viewTable.getSelectedRecord().getValue(181);
        });
    }

    /** Edit > Annotate... on the selected task; gives the dialog. */
    static JDialog annotate(String title) throws Exception {
        PreferencesTest.edit("Annotate...");
        return EntryFormTest.dialog(title);
    }

    /** Annotates the selected task with icon 4 and a text, OK. */
    static void save(String text) throws Exception {
        JDialog d = annotate("New annotation");
        SwingUtilities.invokeLater(() -> {
            // Index 3 is the fourth icon, which the first test expects to be saved as
            // annotation04.png.
            TestApp.find(d.getContentPane(), JComboBox.class).get(0).setSelectedIndex(3);
            TestApp.find(d.getContentPane(), JTextArea.class).get(0).setText(text);
            EntryFormTest.named(d.getContentPane(), "OK").doClick();
        });
    }

    static Icon icon(SortableTable table, int row) {
        int column = table.convertColumnIndexToView(SortableTable.ICON_COLUMN);
        return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getIcon();
    }

    @Test
    void aSavedAnnotationIsThereAgainWhenTheScheduleIsReopenedAndDeleteRemovesIt() throws Exception {
        File file = TestApp.schedule(dir);
        // The schedule's bytes are kept so the test can show later that saving an annotation
        // leaves this file unchanged.
        byte[] schedule = Files.readAllBytes(file.toPath());
        int design = open(file);
        save("Wait for the\nsupplier");
        // The schedule is opened again, so the checks below see the annotation as it was read back
        // after reopening.
        open(file);
        Annotation kept = AnnotationsUtils.getAnnotation(design);
        assertEquals("annotation04.png", kept.getIconName());
        assertEquals("Wait for the\nsupplier", kept.getDescription());
        assertArrayEquals(schedule, Files.readAllBytes(file.toPath()));
        // the activity table's annotation column marks the annotated task only
        SortableTable table = TestApp.start().activityView.table;
        // Activity table rows are located by their index in the view table's names, which assumes
        // both tables list the tasks in the same order.
        List<String> names = OpenScheduleTest.names(TestApp.start().viewTable);
        assertNotNull(TestApp.onEdt(() -> icon(table, names.indexOf("Design"))));
        assertNull(TestApp.onEdt(() -> icon(table, names.indexOf("Build"))));

        // closed with X, an edit is dropped
        JDialog x = annotate("Edit annotation");
        TestApp.onEdt(() -> {
            TestApp.find(x.getContentPane(), JTextArea.class).get(0).setText("changed");
            // WINDOW_CLOSING imitates the close button in the title bar. The annotation must keep
            // its saved text afterwards.
            x.dispatchEvent(new WindowEvent(x, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertEquals("Wait for the\nsupplier", TestApp.onEdt(() -> AnnotationsUtils.getAnnotation(design)).getDescription());

        // the dialog shows it; Delete, confirmed, removes it from the file too
        JDialog d = annotate("Edit annotation");
        SwingUtilities.invokeLater(() -> {
            assertEquals("Wait for the\nsupplier", TestApp.find(d.getContentPane(), JTextArea.class).get(0).getText());
            EntryFormTest.named(d.getContentPane(), "Delete").doClick();
        });
        // The confirmation is answered with Yes. The deletion is then checked in memory and, after
        // reopening, in the saved data.
        assertEquals("Delete the annotation?", TestApp.message("Yes"));
        assertNull(TestApp.onEdt(() -> AnnotationsUtils.getAnnotation(design)));
        open(file);
        assertNull(AnnotationsUtils.getAnnotation(design));
    }

    @Test
    void anUnwritableAnnotationsFileGivesTheMessageAndKeepsTheAnnotation() throws Exception {
        File file = TestApp.schedule(dir);
        int design = open(file);
        // A folder is created at the path of the annotations file, so writing that file fails.
        // assertTrue checks that the folder did not exist before.
        assertTrue(ShadowDataFileManager.fileFor(file).mkdir());
        save("Check the permit");
        String message = TestApp.message(null);
        assertTrue(message.startsWith("Could not save the annotation: "), message);
        // After the failed save, the new annotation is still held in memory.
        assertEquals("Check the permit", TestApp.onEdt(() -> AnnotationsUtils.getAnnotation(design)).getDescription());
    }
}
