/*
 * Checks the print side of the main frame: the Page Setup window's paper list, storing and
 * reloading its options, what Reset and Cancel drop, a stored paper index beyond the list, paging
 * in Print Preview, and the error from Print with no printer. Menu items are reached through the
 * File menu's popup with find(), a depth-first search by type and text. openSetup polls for the
 * Page Setup frame and closes any dialog met on the way, recording its message so the test fails
 * on it. The preview test tells pages apart by hashing the pixels each one paints.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.FileInputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;

class PrintTest {

    @TempDir
    static File dir;

    /**
     * Depth-first over the component tree, returning the first match; null text matches any
     * component of the type, otherwise the text of a JLabel or button must equal it.
     */
    static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(c instanceof JLabel
                    ? ((JLabel) c).getText() : ((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses an item of the File menu, as the user does. */
    static void menu(String text) throws Exception {
        // Menu 0 of the main frame's bar; the click is queued because an item may open a window.
        SwingUtilities.invokeLater(() -> find(SPVFrame.mainFrame.getJMenuBar().getMenu(0).getPopupMenu(),
                AbstractButton.class, text).doClick());
    }

    /** Opens File > Page Setup and waits for it; fails on a message shown on the way (closed here). */
    static PageSetupDialog openSetup() throws Exception {
        TestApp.start();
        menu("Page Setup...");
        List<Object> messages = new ArrayList<Object>();
        // Polls up to 100 times at 50 ms until a showing JFrame titled Page Setup appears; each
        // pass disposes every showing JDialog and records its option pane message.
        for (int i = 0; i < 100 && !TestApp.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    messages.add(find(w, JOptionPane.class, null).getMessage());
                    w.dispose();
                }
            }
            return Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JFrame
                    && "Page Setup".equals(((JFrame) w).getTitle()));
        }); i++) {
            Thread.sleep(50);
        }
        // Any message recorded on the way fails the test here.
        assertEquals(List.of(), messages);
        return SPVFrame.getPageSetup();
    }

    static void click(PageSetupDialog setup, String button) throws Exception {
        TestApp.onEdt(() -> {
            // Buttons are searched from the root pane of sizeCombo, that is, the whole Page Setup
            // window.
            find(setup.sizeCombo.getRootPane(), AbstractButton.class, button).doClick();
            return null;
        });
    }

    static File schedule(int tasks) throws Exception {
        ProjectFile p = TestApp.schedule();
        // Each task lasts one day from 8:00 to 17:00, starting i days after the first, so 60 tasks
        // need more than one preview page.
        for (int i = 0; i < tasks; i++) {
            Task t = p.addTask();
            t.setName("Task " + i);
            t.setStart(LocalDateTime.of(2026, 1, 5, 8, 0).plusDays(i));
            t.setDuration(Duration.getInstance(1, TimeUnit.DAYS));
            t.setFinish(LocalDateTime.of(2026, 1, 5, 17, 0).plusDays(i));
        }
        return TestApp.schedule(p, new File(dir, "long.xml"));
    }

    @Test
    void pageSetupKeepsPaperOrientationAndMarginsResetAndCancelDropEdits() throws Exception {
        // start from the defaults (Letter portrait, 0.5 in, 100%), not from what an earlier run kept
        for (Preferences.Option option : List.of(Preferences.sizeSelection(), Preferences.pageWidth(), Preferences.pageHeight(),
                Preferences.marginLeft(), Preferences.marginTop(), Preferences.imageableWidth(), Preferences.imageableHeight(),
                Preferences.scalingMode(), Preferences.zoomPercent())) {
            // Resets each page option first, so the run starts from the defaults named above.
            option.reset();
        }
        PageSetupDialog setup = openSetup();
        TestApp.onEdt(() -> {
            List<Object> sizes = new ArrayList<Object>();
            for (int i = 0; i < setup.sizeCombo.getItemCount(); i++) {
                sizes.add(setup.sizeCombo.getItemAt(i));
            }
            assertEquals(List.of("Letter", "Legal", "Tabloid", "Executive", "A3", "A4", "A5", "B4", "B5"), sizes);
            setup.sizeCombo.setSelectedItem("A4");
            setup.landscapeRadio.setSelected(true);
            // Margins are typed in inches.
            setup.leftMarginField.setText("1");
            setup.topMarginField.setText("0.5");
            setup.rightMarginField.setText("0.75");
            setup.bottomMarginField.setText("0.5");
            return null;
        });
        click(setup, "OK");
        assertFalse(TestApp.onEdt(() -> setup.sizeCombo.isShowing()));

        // the options are in the kept store, and a new read gives them back
        Properties kept = new Properties();
        // Settings.resolveStorePath(false) is the file the options are written to.
        try (FileInputStream in = new FileInputStream(Settings.resolveStorePath(false))) {
            kept.load(in);
        }
        // A4 measures 595 by 842 points, so in landscape its width is 842.
        assertEquals(842, Double.parseDouble(kept.getProperty("print.pageWidth")));
        PageSetupDialog read = new PageSetupDialog();
        // At 72 points per inch, the left margin 1 in is 72, the top 0.5 in is 36, and the
        // imageable width is 842 - 72 - 54 = 716, with 54 from the 0.75 in right margin.
        assertEquals(List.of(842.0, 595.0, 72.0, 36.0, 842.0 - 72 - 54),
                List.of(read.getPageWidth(), read.getPageHeight(), read.getMarginLeft(), read.getMarginTop(), read.getImageableWidth()));

        // shown again: the kept options; Reset and Cancel drop an edit
        openSetup();
        // Both passes check the kept values and then edit them, so Reset has to bring back A4
        // landscape with the stored margins before Cancel is tried.
        for (String button : List.of("Reset", "Cancel")) {
            TestApp.onEdt(() -> {
                assertEquals("A4", setup.sizeCombo.getSelectedItem());
                assertTrue(setup.landscapeRadio.isSelected());
                assertEquals("1", setup.leftMarginField.getText());
                assertEquals("0.75", setup.rightMarginField.getText());
                setup.portraitRadio.setSelected(true);
                setup.leftMarginField.setText("2");
                return null;
            });
            click(setup, button);
        }
        assertFalse(TestApp.onEdt(() -> setup.sizeCombo.isShowing()));
        // The stored width is still 842 after both buttons.
        assertEquals(842, Preferences.pageWidth().get());
        // A left margin of 72 points (1 in) shows the typed "2" was dropped.
        assertEquals(72, SPVFrame.getPageSetup().getMarginLeft());
    }

    @Test
    void aKeptPaperPastTheEndOfTheListStillOpens() throws Exception {
        TestApp.start();
        // Index 99 lies past the nine paper sizes.
        Preferences.sizeSelection().set(99);
        try {
            PageSetupDialog setup = TestApp.onEdt(() -> new PageSetupDialog());
            TestApp.onEdt(() -> {
                // showDialog returns while the window is up, so the same block can check the
                // choice and close it.
                setup.showDialog(SPVFrame.mainFrame);
                // An index beyond the list shows the last paper, B5.
                assertEquals("B5", setup.sizeCombo.getSelectedItem());
                setup.closeDialog();
                return null;
            });
        } finally {
            Preferences.sizeSelection().reset();
        }
    }

    @Test
    void previewOfALongScheduleStepsToPageTwo() throws Exception {
        TestApp.open(schedule(60));
        // The current tab is saved so it can be put back after the preview.
        int tab = TestApp.onEdt(() -> SPVFrame.viewSwitcher.getSelectedIndex());
        TestApp.onEdt(() -> {
            SPVFrame.viewSwitcher.setSelectedIndex(1);
            return null;
        });
        // Print Preview with tab 1 selected.
        menu("Print Preview");
        TestApp.onEdt(() -> {
            DetailFrame preview = SPVFrame.previewFrame;
            assertTrue(preview.isShowing());
            PageModel pages = preview.tablePanel.getModel();
            int count = pages.getPageCount();
            assertTrue(count > 1, "pages: " + count);
            assertNotNull(find(preview.getContentPane(), JLabel.class, "Page 1 of " + count));
            // On the first page Previous is disabled.
            assertFalse(find(preview.getContentPane(), AbstractButton.class, "Previous").isEnabled());
            int first = image(preview.detailPanel);
            find(preview.getContentPane(), AbstractButton.class, "Next").doClick();
            // Page indexes start at 0, so 1 is page 2.
            assertEquals(1, pages.getPageIndex());
            assertNotNull(find(preview.getContentPane(), JLabel.class, "Page 2 of " + count));
            // A different pixel hash shows page 2 draws something other than page 1.
            assertNotEquals(first, image(preview.detailPanel));
            preview.dispose();
            // Disposes the preview and restores the saved tab inside the same event-thread block.
            SPVFrame.viewSwitcher.setSelectedIndex(tab);
            return null;
        });
        // Disposing the preview clears the frame's previewFrame field.
        assertNull(TestApp.onEdt(() -> SPVFrame.previewFrame));
    }

    /** What the preview panel draws (its second paint: the first sets the grey background). */
    static int image(PrintPreviewPanel panel) {
        // TYPE_INT_RGB keeps the pixels in a DataBufferInt, which the cast below needs.
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        panel.paint(image.getGraphics());
        panel.paint(image.getGraphics());
        // Equal drawings give equal hashes, so a change in hash shows a change in what was
        // painted.
        return Arrays.hashCode(((DataBufferInt) image.getRaster().getDataBuffer()).getData());
    }

    @Test
    void printWithoutAPrinterShowsTheJdkError() throws Exception {
        // Skips the test on a machine with any print service.
        Assumptions.assumeTrue(PrintServiceLookup.lookupPrintServices(null, null).length == 0);
        TestApp.start();
        menu("Print...");
        String message = TestApp.closeMessage();
        assertNotNull(message);
        // The message shown has to carry the JDK's "No print service" text.
        assertTrue(message.contains("No print service"), message);
    }
}
