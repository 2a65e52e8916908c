package com.brabeza.ui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The Class TextDrawCommand.
 */
class TextDrawCommand extends PaintElement {
    
    /**
     * Instantiates a new draw text command.
     * 
     * @param flags the flags
     * @param text the text
     * @param x the x
     * @param y the y
     */
    public TextDrawCommand(final DisplayList flags, final String text, final float x, final float y) {
        this.text = text;
        this.x = x;
        this.y = y;
        clip = null;
		owner = flags;
    }

    /* (non-Javadoc)
     * @see com.brabeza.ui.PaintElement#draw(java.awt.Graphics2D)
     */
    @Override
	void draw(final Graphics2D g) {
        if (clip != null && !DisplayList.isVisible(owner, g, clip))
            return;
        
        final FontMetrics metrics = g.getFontMetrics();
        final int width = metrics.stringWidth(text);
        final int height = metrics.getHeight();
        Shape oldClip = null;
        final float adjustedX = x - width / 2;
        
        if (clip != null) {
            oldClip = g.getClip();
            g.clip(clip);
        } else {
            final Rectangle bounds = new Rectangle((int) adjustedX, (int) y, width, height);
            if (!DisplayList.isVisible(owner, g, bounds)) {
                return;
            }
        }
        
        g.drawString(text, adjustedX, y);
        
        if (clip != null) {
            g.setClip(oldClip);
        }
    }

    /** The text. */
    String text;
    
    /** The x. */
    float x;
    
    /** The y. */
    float y;
    
    /** The clip. */
    Shape clip;
	
	/** The owner. */
	final DisplayList owner;
}
