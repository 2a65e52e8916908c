package com.brabeza.ui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

class RotatedText extends PaintElement {
    String text;
    double x, y, angle;
    Font font;
    Double pivotX;
    Double pivotY;
    final DisplayList owner;

    public RotatedText(DisplayList owner, String text, double x, double y, double angle,
                       Font font, Double pivotX, Double pivotY) {
        this.owner = owner;
        this.text = text;
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.font = font;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    void draw(Graphics2D g) {
        int boo = DisplayList.flag;
        // First set the location of the drawing operation (x, y).
        AffineTransform translate = AffineTransform.getTranslateInstance(x, y);
        // Now make a new AffineTransform for the rotate part.
        AffineTransform rotate = new AffineTransform();
        //  Create the rotate transform
        rotate.setToIdentity();
        if (pivotX != null && pivotY != null) {
            rotate.rotate(angle, pivotX, pivotY);
            if (boo != 0) {
                SPVFrame.flipFlag = !SPVFrame.flipFlag;
                rotate.rotate(angle);
            }
        } else {
            rotate.rotate(angle);
        }
        // Finished with building our AffineTransforms, now move on to draw the text.
        // Combine the two transforms into one; the text is translated first, then rotated.
        rotate.concatenate(translate);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        // Set the font for drawing, re-derive it from the AffineTransform.
        Font oldFont = g.getFont();
        Font newFont = font.deriveFont(rotate);
        g.setFont(newFont);
        // Now draw.  x,y passed in are all taken care of with the transform, so draw the string at 0,0.
        g.drawString(text, 0, 0);
        g.setFont(oldFont);
    }


}
