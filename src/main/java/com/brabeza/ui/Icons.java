package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * The icons of the activity table's tree column: a summary task's expand and
 * collapse button, drawn in place (the application ships no image files).
 */
public class Icons {

    /** size of the icons */
    private static final int SIZE = 11;

    /** button of a collapsed task: a triangle pointing right */
    public static final Icon collapsedIcon = new TriangleIcon(false, true);

    /** button of an expanded task: a triangle pointing down */
    public static final Icon expandedIcon = new TriangleIcon(true, true);

    /** blank icon of the same size, for the rows of tasks without sub tasks */
    public static final Icon blankIcon = new TriangleIcon(false, false);

    /**
     * Holds only constants and is never instantiated.
     */
    private Icons() {
    }

    /**
     * A filled triangle in a square of SIZE pixels.
     */
    private static class TriangleIcon implements Icon {

        private final boolean down;
        private final boolean visible;

        TriangleIcon(boolean down, boolean visible) {
            this.down = down;
            this.visible = visible;
        }

        public int getIconWidth() {
            return SIZE;
        }

        public int getIconHeight() {
            return SIZE;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The blank icon still reports SIZE, so rows without sub tasks keep their text aligned
            // with the others.
            if (!visible) {
                return;
            }
            // This is a copy, disposed below, so the hint and colour do not carry over to the
            // caller's graphics.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // It draws in the component's foreground colour, or dark gray when painted without a
            // component.
            g2.setColor((c != null) ? c.getForeground() : Color.DARK_GRAY);
            int[] xs;
            int[] ys;
            if (down) {
                // With SIZE 11, the down triangle runs from (1,3) to (10,3) to its tip at (5,9),
                // offset by x and y.
                xs = new int[] { x + 1, x + SIZE - 1, x + SIZE / 2 };
                ys = new int[] { y + 3, y + 3, y + SIZE - 2 };
            } else {
                xs = new int[] { x + 3, x + SIZE - 2, x + 3 };
                ys = new int[] { y + 1, y + SIZE / 2, y + SIZE - 1 };
            }
            g2.fillPolygon(xs, ys, 3);
            g2.dispose();
        }
    }
}
