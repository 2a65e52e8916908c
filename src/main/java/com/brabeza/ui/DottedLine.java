package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * The Class DottedLine.
 */
class DottedLine extends PaintElement {
    
    /**
     * Instantiates a new dotted line.
     * 
     * @param flags the flags
     * @param x the x
     * @param y the y
     * @param length the length
     */
    public DottedLine(final DisplayList flags, final float x, final float y, final float length) {
        this.x = x;
        this.y = y;
        this.length = length;
		owner = flags;
    }

    /* (non-Javadoc)
     * @see com.brabeza.ui.PaintElement#draw(java.awt.Graphics2D)
     */
    @Override
	void draw(final Graphics2D g) {
        
        final int mode = DisplayList.mode;
        Rectangle bounds = new Rectangle((int)x, (int)y, (int)length, 1);
        if (!DisplayList.isVisible(owner, g, bounds)) return;
        
        boolean segment = true;
        for (int i = 0; i <= length; i += 2) {
            if (segment) {
                g.drawLine((int)x+i, (int)y, (int)x+i+2, (int)y);
                if (mode != 0) i++;
            }
            else {
                // skip 1
                i++;
            }
            segment = !segment;
            if (mode != 0) break;
        }
    }

    
    float x;
    float y;
    float length;
	
	/** The owner. */
	final DisplayList owner;
}
