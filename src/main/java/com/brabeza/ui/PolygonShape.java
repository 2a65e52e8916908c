/*
 * Display-list element for an outlined polygon. On draw it asks its DisplayList for the bounding
 * rectangle of the first count vertices and strokes the polygon only when that rectangle is
 * reported visible for the graphics.
 */
package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PolygonShape extends PaintElement {
    int[] xs;
    int[] ys;
    /**
     * Number of vertices used; both arrays must hold at least count entries for drawPolygon.
     */
    int count;

    final DisplayList owner;

    public PolygonShape(DisplayList owner, int[] xs, int[] ys, int count) {
        super();
        this.owner = owner;
        this.xs = xs;
        this.ys = ys;
        this.count = count;
    }

    @Override
    void draw(Graphics2D graphics) {
        Rectangle bounds = DisplayList.boundsOf(this.owner, this.xs, this.ys, this.count);
        if (DisplayList.isVisible(this.owner, graphics, bounds)) {
            graphics.drawPolygon(this.xs, this.ys, this.count);
        }
    }
}
