/*
 * Forwards window-closed events, which AWT sends after a window is disposed, to the page model's
 * onWindowClosed.
 */
package com.brabeza.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CloseListener extends WindowAdapter {
    final PageModel target;

    public CloseListener(PageModel pageModel) {
        this.target = pageModel;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        target.onWindowClosed();
    }
}
