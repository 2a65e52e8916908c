package com.brabeza.ui;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * Owns the view actions of the main window's toolbar.
 */
class HelpHandler implements ToolbarHost {

    /** The toolbar that shows the actions */
    final JToolBar bar = new JToolBar();

    /** Which of the two detail-mode buttons shows as pressed */
    boolean toggled = false;

    final JButton resourcesButton;
    final JButton criticalButton;

    HelpHandler(SPVFrame frame) {
        bar.setFloatable(false);
        bar.add(new FrameAction(this, "Open", null, frame));
        bar.addSeparator();
        bar.add(new RefreshAction(this, "Refresh", null));
        bar.add(new ResetAction(this, "Reset", null));
        bar.add(new ResetAllAction(frame, "Reset all", null));
        bar.add(new RefreshFrameAction(frame, "Reload", null));
        bar.add(new RunTaskAction(this, "Run", null));
        bar.addSeparator();
        // The two detail-mode buttons are kept so each listener can set both borders: the pressed
        // one lowered, the other plain.
        resourcesButton = bar.add(new ResourcePredecessorAction(this, "Resources"));
        criticalButton = bar.add(new CriticalPredecessorAction(this, "Critical"));
        // Both buttons share these two border instances.
        final BevelBorder pressed = new BevelBorder(BevelBorder.LOWERED);
        final EmptyBorder plain = new EmptyBorder(2, 2, 2, 2);
        resourcesButton.addActionListener(new BorderToggleAction(this, "", null, pressed, plain));
        // Pressing Critical clears toggled and lowers only its own border, leaving Resources
        // plain.
        criticalButton.addActionListener(e -> {
            toggled = false;
            resourcesButton.setBorder(plain);
            criticalButton.setBorder(pressed);
        });
    }

    /**
     * Prints the current view with the page setup just confirmed
     */
    static void print() {
        SPVFrame.printView();
    }
}
