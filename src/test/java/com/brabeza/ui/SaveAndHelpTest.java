/*
 * Drives the main window's File and Help menus and the F10 key as a user would, then checks files
 * on disk, the document's dirty flag, the messages shown and logging. Menu items are clicked
 * through invokeLater because they open modal dialogs, and the test thread then polls for the
 * dialog or message and answers it. applyEntry edits the "Build" task so the document has changes
 * to write, and saveAs fills in the save dialog; both save tests build on these two steps.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Record;
import com.brabeza.spv.ViewTable;

class SaveAndHelpTest {

    @TempDir
    static File dir;

    /** Clicks a menu item of the main window later on the event thread (its dialogs are modal). */
    static void click(String menu, String item) throws Exception {
        SPVFrame frame = TestApp.start();
        // Only a menu whose text equals menu is searched, and its first item with the given text
        // is returned. Separators come back from getItem as null and are skipped. If no item
        // matches, null is returned and the next assertion fails with the item text as its
        // message.
        JMenuItem found = TestApp.onEdt(() -> {
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
                JMenu m = frame.getJMenuBar().getMenu(i);
                for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
                    if (m.getItem(j) != null && item.equals(m.getItem(j).getText())) {
                        return m.getItem(j);
                    }
                }
            }
            return null;
        });
        assertNotNull(found, item);
        // doClick is queued rather than run here, so a modal dialog it opens blocks the event
        // thread and not this one. The caller must then find and answer that dialog.
        SwingUtilities.invokeLater(found::doClick);
    }

    /** File > Save As, then picks the file in the showing save dialog; gives the dialog's folder. */
    static File saveAs(File target) throws Exception {
        click("File", "Save As...");
        // The click is only queued, so this polls up to 100 times with 50 ms waits, about five
        // seconds, for a showing dialog that holds a file chooser.
        for (int i = 0; i < 100; i++) {
            File shown = TestApp.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    List<JFileChooser> c = w instanceof JDialog && w.isShowing()
                            ? TestApp.find(w, JFileChooser.class) : List.of();
                    if (!c.isEmpty()) {
                        assertTrue(c.get(0).getFileFilter() instanceof ProductInfoTool);
                        // The folder is read before setSelectedFile, which moves the chooser to
                        // the target's parent. The returned folder is therefore where the dialog
                        // opened.
                        File folder = c.get(0).getCurrentDirectory();
                        c.get(0).setSelectedFile(target);
                        // approveSelection closes the chooser as if Save were pressed, so the
                        // queued click can go on to write the file.
                        c.get(0).approveSelection();
                        return folder;
                    }
                }
                return null;
            });
            if (shown != null) {
                return shown;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no save dialog");
    }

    /**
     * Each row is described by its column 1 value and the millisecond times of the Date values in
     * columns 2 and 3, so two loads can be compared by content. A value in those columns that is
     * not a Date throws ClassCastException.
     */
    static List<String> rows(ViewTable table) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < table.getTotalRows(); i++) {
            rows.add(table.getCellValue(i, 1) + " " + ((Date) table.getCellValue(i, 2)).getTime()
                    + " " + ((Date) table.getCellValue(i, 3)).getTime());
        }
        return rows;
    }

    /** Applies an entry to "Build": it starts on 19 Jan 2026 (keeping its duration), 40% done. */
    static Date applyEntry(SPVFrame frame) throws Exception {
        return TestApp.onEdt(() -> {
            // get() throws if the schedule has no record whose column 1 value is "Build".
            Record build = frame.getRecords().stream().filter(r -> "Build".equals(r.getValue(1))).findFirst().get();
            // 5 × 24 × 3600 × 1000 = 432,000,000 ms, five days added to Build's current start.
            Date start = new Date(((Date) build.getValue(2)).getTime() + 5L * 24 * 3600 * 1000);
            EntryBuilder entry = new EntryBuilder();
            entry.setRecord(build);
            entry.setBaseDate(start);
            entry.setPercentComplete(40);
            // Both save tests call this to give the document an edit to write. The failing-save
            // test then expects the document to still be dirty.
            assertEquals(List.of(), entry.applyTo(build));
            return start;
        });
    }

    @Test
    void saveAsWritesTheScheduleWithItsEntriesAndItReopens() throws Exception {
        TestApp.open(TestApp.schedule(dir));
        SPVFrame frame = TestApp.start();
        Date start = applyEntry(frame);
        List<String> before = TestApp.onEdt(() -> rows(frame.viewTable));
        File folder = new File(dir, "saved");
        folder.mkdir();
        // lastPath is pointed at the new folder so the save dialog opens there. Folders are
        // compared in canonical form, so different spellings of the same path still match.
        Preferences.lastPath().setValue(folder.getPath());

        assertEquals(folder.getCanonicalFile(), saveAs(new File(folder, "copy")).getCanonicalFile());
        // The target was given as "copy" with no extension, and the save is expected to add .xml.
        File copy = new File(folder, "copy.xml");
        // Writing finishes after the dialog closes, so the dirty flag is polled for up to about
        // five seconds before the file is checked.
        for (int i = 0; i < 100 && SPVFrame.getDocument().isDirty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(copy.isFile(), "the extension is added");
        assertFalse(SPVFrame.getDocument().isDirty());
        // the next Save As starts in the folder of that save
        assertEquals(folder.getCanonicalFile(), saveAs(new File(folder, "copy2")).getCanonicalFile());

        // Reopening the copy replaces the edited schedule. The rows, Build's shifted start and its
        // column 5 value of 40 must all come back as saved.
        TestApp.open(copy);
        TestApp.onEdt(() -> {
            assertEquals(before, rows(frame.viewTable));
            Record build = frame.getRecords().stream().filter(r -> "Build".equals(r.getValue(1))).findFirst().get();
            assertEquals(start, build.getValue(2));
            assertEquals(40, ((Number) build.getValue(5)).intValue());
            return null;
        });
    }

    @Test
    void aSaveThatFailsAlertsAndLeavesTheScheduleUnsaved() throws Exception {
        TestApp.open(TestApp.schedule(dir));
        SPVFrame frame = TestApp.start();
        applyEntry(frame);
        // The parent folder "missing" does not exist, so the write fails. The application must not
        // create that folder, must show the message and must leave the document dirty.
        saveAs(new File(new File(dir, "missing"), "copy.xml"));
        assertEquals("The file could not be saved", TestApp.closeMessage());
        assertFalse(new File(dir, "missing").exists());
        assertTrue(SPVFrame.getDocument().isDirty());
    }

    @Test
    void helpReachesTheDesktopWithTheShippedHelpPage() throws Exception {
        TestApp.start();
        // System.err is swapped for a buffer during the click so the logged desktop failure can be
        // searched. It is restored in finally so later tests log normally.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            click("Help", "Help");
            // no program opens html here: the desktop's IOException is logged, the user gets a message
            assertEquals("The document could not be opened", TestApp.closeMessage());
        } finally {
            System.setErr(err);
        }
        // The log holds either a file: URI or an "open" command followed by the page path. Group 1
        // is that path ending in index.html, and the page must sit in a folder named help and
        // contain "SPV".
        Matcher opened = Pattern.compile("(?:file:|open )(\\S+index\\.html)").matcher(log.toString());
        assertTrue(opened.find(), log.toString());
        File page = new File(opened.group(1));
        assertEquals("help", page.getParentFile().getName());
        assertTrue(Files.readString(page.toPath()).contains("SPV"), page.getPath());
    }

    @Test
    void prepareExitKeepsThePreferencesAndTheAnnotations() throws Exception {
        // A subfolder named exit keeps this schedule and its .shadow.xml file apart from the files
        // other tests put in the shared folder.
        File schedule = TestApp.schedule(Files.createDirectories(dir.toPath().resolve("exit")).toFile());
        TestApp.open(schedule);
        // The preferences store file is deleted first, so whatever it holds afterwards was written
        // by prepareExit.
        File store = new File(Settings.resolveStorePath(false));
        Preferences.lastPath().setValue(dir.getPath());
        store.delete();
        SPVFrame.prepareExit(); // off the event thread: a message box would not block the test
        assertTrue(Files.readString(store.toPath()).contains("file.lastPath"));
        // prepareExit also writes an annotation file named after the schedule with .shadow.xml
        // appended.
        assertTrue(new File(schedule.getPath() + ".shadow.xml").isFile());
        // No dialog may be showing after prepareExit. Any dialog found is disposed so it cannot
        // block later tests, and it is returned so the assertion fails.
        assertEquals(null, TestApp.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.dispose();
                    return w;
                }
            }
            return null;
        }));
    }

    @Test
    void f10SwitchesVerboseLoggingAndSaysSo() throws Exception {
        SPVFrame frame = TestApp.start();
        boolean was = AppUtil.isVerbose();
        // Toggles twice, first to the opposite state and then back, so verbose mode ends as it
        // started.
        for (boolean on : new boolean[] { !was, was }) {
            SwingUtilities.invokeLater(() -> {
                // The key goes to the last focused component, or to the frame when nothing has had
                // focus.
                Component target = frame.getMostRecentFocusOwner() == null ? frame : frame.getMostRecentFocusOwner();
                target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_F10, KeyEvent.CHAR_UNDEFINED));
            });
            // closeMessage waits for the mode message, whose text names the new state.
            assertEquals(on ? "Verbose mode on" : "Verbose mode off", TestApp.closeMessage());
            PrintStream err = System.err;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setErr(new PrintStream(log, true));
            // err is swapped only around this call. The probe must reach System.err exactly when
            // verbose mode is on.
            Logger.debug("probe");
            System.setErr(err);
            assertEquals(on, log.toString().contains("probe"));
        }
    }
}
