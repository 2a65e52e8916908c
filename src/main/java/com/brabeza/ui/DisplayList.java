package com.brabeza.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;

/**
 * The display list: drawing operations (PaintElement) recorded in order and drawn together.
 * <p>
 * Each add method takes a <code>grouped</code> flag. Grouped elements form the current group,
 * which a later <code>applyColor(true, c)</code> colours: the colour is put in front of the
 * group's first element and the group ends. Ungrouped elements are simply appended.
 */
public class DisplayList {

    // flags that only guard branches that never run
    public static int mode = 0;
    public static int flag = 0;
    public static int counter = 0;
    public static int branchFlag = 0;

    private final ArrayList<PaintElement> elements = new ArrayList<PaintElement>();

    /** index of the first element of the current group, -1 while no group is open */
    private int groupStart = -1;

    /** the font added last, that the texts added after it are measured with */
    private Font font = null;

    /**
     * Identity transform, no antialiasing and no fractional metrics: text widths are measured
     * without the hints of the graphics it is drawn on.
     */
    private static final FontRenderContext renderContext = new FontRenderContext(null, false, false);

    private void add(boolean grouped, PaintElement element) {
        // A group opens at its first grouped element. Ungrouped elements added while it is open
        // sit after groupStart too, so the colour later inserted there reaches them as well.
        if (grouped && groupStart < 0) {
            groupStart = elements.size();
        }
        elements.add(element);
    }

    /**
     * Adds a line from (x1, y1) to (x2, y2).
     */
    public void addLine(boolean grouped, float x1, float y1, float x2, float y2) {
        add(grouped, new LineSegment(this, x1, y1, x2, y2));
    }

    /**
     * Adds a horizontal dotted line.
     */
    public void addDottedLine(boolean grouped, float x, float y, float length) {
        add(grouped, new DottedLine(this, x, y, length));
    }

    /**
     * Adds the outline of a rectangle.
     */
    public void addRect(boolean grouped, float x, float y, float width, float height) {
        add(grouped, new BoxPainter(this, x, y, width, height));
    }

    /**
     * Adds the outline of a polygon.
     */
    public void addPolygon(boolean grouped, int[] xs, int[] ys, int count) {
        add(grouped, new PolygonShape(this, xs, ys, count));
    }

    /**
     * Adds a text that starts at x, with its base line at y, in the font added last.
     */
    public void addText(boolean grouped, String text, float x, float y) {
        // the command centres its text on the x it is given
        float width = null == font ? 0 : (float) font.getStringBounds(text, renderContext).getWidth();
        // The command is given the middle of the text, so the text starts at x. For a width of 40
        // at x = 10 it gets 30 and spans 10 to 50. With no font, the width is 0 and the text is
        // centred on x.
        add(grouped, new TextDrawCommand(this, text, x + width / 2, y));
    }

    /**
     * Adds a change of font for the elements that follow.
     */
    public void addFont(boolean grouped, Font font) {
        // Kept so that later texts are measured in this font; clear sets it back to null.
        this.font = font;
        add(grouped, new FontChange(font));
    }

    /**
     * Adds a change of colour for the elements that follow.
     */
    public void addColor(boolean grouped, Color color) {
        add(grouped, new ColorPainter(this, color));
    }

    /**
     * Sets the colour of the elements that follow.
     */
    public void setColor(boolean grouped, Color color) {
        addColor(grouped, color);
    }

    /**
     * Gives the current group a colour (grouped), or sets the colour of the elements that follow.
     */
    public void applyColor(boolean grouped, Color color) {
        // Without an open group, the colour is appended even when grouped is true, and no group is
        // opened.
        if (grouped && groupStart >= 0) {
            // Inserting shifts every later element by one. The group then ends, so the next
            // grouped element starts a new one.
            elements.add(groupStart, new ColorPainter(this, color));
            groupStart = -1;
        } else {
            elements.add(new ColorPainter(this, color));
        }
    }

    /**
     * Adds a filled rectangle with round corners.
     */
    public void fillRoundRect(boolean grouped, float x, float y, float width, float height, float arcWidth, float arcHeight) {
        add(grouped, new RoundRectFill(this, x, y, width, height, arcWidth, arcHeight));
    }

    /**
     * Removes all elements.
     */
    public void clear() {
        elements.clear();
        groupStart = -1;
        font = null;
    }

    /**
     * Draws all elements in order; the graphics' colour and font are restored afterwards.
     */
    public void draw(Graphics2D g) {
        Color color = g.getColor();
        Font font = g.getFont();

        // A copy is drawn, so elements added while drawing wait for the next draw instead of
        // breaking the loop.
        for (PaintElement element : new ArrayList<PaintElement>(elements)) {
            element.draw(g);
        }

        // Colour and font elements leave the graphics changed, so both are put back after the last
        // element.
        g.setColor(color);
        g.setFont(font);
    }

    /**
     * The clip test of the elements: whether a shape meets the graphics' clip.
     */
    static boolean isVisible(DisplayList owner, Graphics2D g, Shape shape) {
        Shape clip = g.getClip();

        // Without a clip, everything is drawn.
        if (null == clip) {
            return true;
        }

        Rectangle bounds = shape.getBounds();
        // A vertical or horizontal line has bounds 0 wide or high, and an empty rectangle never
        // intersects; widening it to 1 keeps such a line drawable.
        return clip.intersects(bounds.x, bounds.y, Math.max(1, bounds.width), Math.max(1, bounds.height));
    }

    static boolean isInClip(DisplayList owner, Graphics2D g, Rectangle bounds) {
        return isVisible(owner, g, bounds);
    }

    static boolean checkBounds(DisplayList owner, Graphics2D g, Rectangle bounds) {
        return isVisible(owner, g, bounds);
    }

    /**
     * @return the bounds of a line, at least one pixel wide and high
     */
    static Rectangle lineBounds(DisplayList owner, int x1, int y1, int x2, int y2) {
        // The +1 counts the end pixel: (2, 3) to (2, 9) gives a rectangle 1 wide and 7 high.
        return new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
    }

    /**
     * @return the bounds of a polygon
     */
    static Rectangle boundsOf(DisplayList owner, int[] xs, int[] ys, int count) {
        Rectangle bounds = new Polygon(xs, ys, count).getBounds();
        // Widened by one so the outline's last column and row still pass the clip test.
        bounds.width++;
        bounds.height++;
        return bounds;
    }

    /**
     * Element that changes the font.
     */
    private static class FontChange extends PaintElement {
        final Font font;

        FontChange(Font font) {
            this.font = font;
        }

        @Override
        void draw(Graphics2D g) {
            g.setFont(font);
        }
    }

    /**
     * Element that fills a rectangle with round corners.
     */
    private static class RoundRectFill extends PaintElement {
        final DisplayList owner;
        final RoundRectangle2D shape;

        RoundRectFill(DisplayList owner, float x, float y, float width, float height, float arcWidth, float arcHeight) {
            this.owner = owner;
            this.shape = new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight);
        }

        @Override
        void draw(Graphics2D g) {
            // A rectangle outside the clip is not filled.
            if (isVisible(owner, g, shape)) {
                g.fill(shape);
            }
        }
    }
}
