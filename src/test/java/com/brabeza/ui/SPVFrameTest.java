/*
 * Starts the main window through TestApp and checks, on the event thread, that it shows one filter
 * bar, File and Help menus, five view tabs in a fixed order and the predecessor panel.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SPVFrameTest {

    @Test
    void startShowsTheMainWindowWithFilterBarAndViews() throws Exception {
        SPVFrame frame = TestApp.start();
        assertNotNull(frame);
        // The Swing state is read inside invokeAndWait so the checks run on the event thread. A
        // failing assertion there comes back out of invokeAndWait wrapped in its exception.
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(frame.isShowing());
            assertEquals(1, TestApp.find(frame.getContentPane(), FilterBar.class).size());
            List<String> menus = new ArrayList<String>();
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
                JMenu menu = frame.getJMenuBar().getMenu(i);
                menus.add(menu.getText());
            }
            // Only presence is checked, so extra menus or another order still pass. The list of
            // menu texts is the failure message.
            assertTrue(menus.contains("File") && menus.contains("Help"), menus.toString());
            List<String> tabs = new ArrayList<String>();
            for (int i = 0; i < SPVFrame.viewSwitcher.getTabCount(); i++) {
                tabs.add(SPVFrame.viewSwitcher.getTitleAt(i));
            }
            // viewSwitcher is static on SPVFrame. Titles must match exactly and in this order, so
            // adding, renaming or moving a view fails here.
            assertEquals(List.of("Activities", "Task sheet", "Search results", "Timeline", "Filter editor"), tabs);
            assertTrue(SPVFrame.viewSwitcher.isShowing());
            assertTrue(PredecessorPanel.getInstance().getComponent().isShowing());
        });
    }
}
