/*
 * Display-list element whose draw step only sets the Graphics2D paint to its stored colour, so
 * later drawing on that context uses it.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Graphics2D;

class ColorPainter extends PaintElement {
    Color paint;
    final DisplayList owner;
    public ColorPainter(final DisplayList owner, final Color color) {
        this.owner = owner;
        this.paint = color;
    }
    
    @Override
    void draw(final Graphics2D g2d) {
        g2d.setPaint(this.paint);
    }
}
