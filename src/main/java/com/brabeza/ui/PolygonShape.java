package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PolygonShape extends PaintElement {
    int[] xs;
    int[] ys;
    int count;

    final Flags2 owner;

    public PolygonShape(Flags2 owner, int[] xs, int[] ys, int count) {
        super();
        this.owner = owner;
        this.xs = xs;
        this.ys = ys;
        this.count = count;
    }

    @Override
    void draw(Graphics2D graphics) {
        Rectangle bounds = Flags2.boundsOf(this.owner, this.xs, this.ys, this.count);
        if (Flags2.isVisible(this.owner, graphics, bounds)) {
            graphics.drawPolygon(this.xs, this.ys, this.count);
        }
    }
}
