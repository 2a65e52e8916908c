/*
 * Draws text highlights as a double underline instead of a filled background. Each highlighter
 * holds one painter, picked once in the constructor, and highlight adds every range with it. The
 * painter draws only in the layered pass, so the highlighter refuses to leave layered mode. With
 * no colour, a shared painter is used that takes the component's selection colour at each paint.
 */
package com.brabeza.ui;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.View;

public class ColorHighlighter extends DefaultHighlighter {
    
    protected static final Highlighter.HighlightPainter defaultPainter = new UnderlinePainter(null);

    protected Highlighter.HighlightPainter painter;

    public ColorHighlighter(Color color) {
        this.painter = (color == null)?defaultPainter:new UnderlinePainter(color);
    }

    /**
     * Adds the range p0 to p1 with this highlighter's painter and returns the tag
     * DefaultHighlighter needs to change or remove it later; offsets outside the document raise
     * BadLocationException.
     */
    public Object highlight(int p0, int p1) throws BadLocationException {
        return addHighlight(p0, p1, painter);
    }

    @Override
    public void setDrawsLayeredHighlights(boolean newValue) {
        // UnderlinePainter.paint draws nothing, so turning layered highlights off would leave
        // every highlight invisible; false is rejected and true is always passed up.
        if (newValue == false) {
            throw new IllegalArgumentException(text);
        }
        super.setDrawsLayeredHighlights(true);
    }
    
    private static final String text = decode("");

    // reverses the XOR obfuscation of a string literal
    private static String decode(String s) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so the keys
        // repeat every five characters; the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 96;
                break;
            case 1:
                key = 120;
                break;
            case 2:
                key = 64;
                break;
            case 3:
                key = 68;
                break;
            default:
                key = 14;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     *   Type of painter for use with text object highlighting.
     */
    @SuppressWarnings("deprecation")
    public static class UnderlinePainter extends LayeredHighlighter.LayerPainter {

      protected Color color;

      public UnderlinePainter(Color c) {
        color = c;
      }

      @Override
      public void paint(Graphics g, int offs0, int offs1, Shape bounds,
                        JTextComponent c) {
        // Do nothing: painting is done in paintLayer
      }

      @Override
      public Shape paintLayer(Graphics g, int offs0, int offs1,
                              Shape bounds, JTextComponent c, View view) {
        g.setColor(color == null ? c.getSelectionColor() : color);

        Rectangle r;

        // When the range covers the whole view, the given bounds are the area to underline;
        // otherwise the view maps just the sub-range to a rectangle.
        if (offs0 == view.getStartOffset() &&
          offs1 == view.getEndOffset()) {
          // the whole view is painted
          if (bounds instanceof Rectangle) {
            r = (Rectangle) bounds;
          } else {
            r = bounds.getBounds();
          }
        } else {
          // Only paint part of the view
          try {
            Shape shape = view.modelToView(offs0, Position.Bias.Forward,
              offs1, Position.Bias.Backward, bounds);
            r = (shape instanceof Rectangle) ?
              (Rectangle) shape : shape.getBounds();
          } catch (BadLocationException e) {
            // can't render
            return null;
          }
        }

        // paint two lines under the text
        var metrics = c.getFontMetrics(c.getFont());
        // The baseline lies one descent above the bottom of r, so the first line falls one pixel
        // below it and the second right beneath; for r.y 10, height 16 and descent 4 the lines are
        // drawn at y 23 and 24.
        var y = r.y + r.height - metrics.getDescent() + 1;
        g.drawLine(r.x, y, r.x + r.width, y);
        g.drawLine(r.x, y + 1, r.x + r.width, y + 1);

        return r;
      }
    }
}
