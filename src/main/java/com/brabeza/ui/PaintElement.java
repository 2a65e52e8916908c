package com.brabeza.ui;

import java.awt.Graphics2D;

/**
 * An element of the display list (DisplayList): one drawing operation.
 */
abstract class PaintElement {

    /**
     * Draws the element.
     *
     * @param g the graphics to draw on
     */
    abstract void draw(Graphics2D g);
}
