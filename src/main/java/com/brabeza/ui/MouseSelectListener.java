package com.brabeza.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects a timeline box when the user clicks on it.
 */
public class MouseSelectListener extends MouseAdapter {

    private final SelectablePanel panel;

    public MouseSelectListener(SelectablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // the box draws itself scaled by DisplayScale.factor
        int x = (int) (e.getX() / DisplayScale.factor);
        int y = (int) (e.getY() / DisplayScale.factor);

        // The hit test uses unscaled coordinates; with factor 2, a click at 100 maps to 50.
        if (panel.isHit(x, y)) {
            panel.selectCurrent();
            panel.repaint();
        }
    }
}
