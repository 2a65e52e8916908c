/*
 * Draws a two-line schedule header: a title with an optional label, then the start and end dates.
 * The user can edit either date by clicking it. paintComponent records the drawing and the dates'
 * hit rectangles in a DisplayList only while needsRepaint is set, so setters and update
 * notifications just set that flag and request a repaint. Hovering a date shows a hand cursor; a
 * click opens the shared DateInputDialog, and a confirmed date goes to the EventBroadcaster as the
 * new range. Dates use a pattern built from the date-order and separator preferences.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class DateRangePanel extends JPanel
    implements MouseMotionListener, MouseListener, Repaintable, ToolTipProvider
{

    private final static Color textColor = Color.BLACK;
    private boolean hovered = false;
    private Date startDate;
    private Date endDate;
    private String label;
    /**
     * Cached drawing commands, rebuilt only while needsRepaint is true and replayed on every
     * paint.
     */
    DisplayList painter = null;
    /**
     * Set only in paintComponent, so the mouse and tooltip handlers rely on at least one paint
     * having run.
     */
    private Rectangle startBounds;
    private Rectangle endBounds;
    private int width;
    private int height;
    /**
     * Set by setDates, setLabel and onUpdate; cleared once the display list has been rebuilt.
     */
    private boolean needsRepaint = true;

    private static final String startTitle = Config.getText("Start date");
    private static final String endTitle = Config.getText("End date");

    public DateRangePanel()
    {
        setFocusable(true);
        painter = new DisplayList();
        Font font = FontFactory.getDefaultFont();
        setFont(font);
        width = (int)Preferences.getChartWidth().getNumericValue();
        FontMetrics metrics = getFontMetrics(font);
        // Fits two text lines plus fixed padding; for example, a 15 px font height gives 15*2 + 25
        // + 2 + 10 = 67.
        height = (int)((float)metrics.getHeight() * 2.0F + 25F + 2.0F + 10F);
        // Registers the panel as a listener of the event broadcaster and of the date-order and
        // date-separator preferences.
        EventBroadcaster.getInstance().addListener(this);
        Preferences.getDateOrder().addListener(this);
        Preferences.getDateSeparator().addListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        // Registration lets Swing call getToolTipText on this component.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public void paintComponent(Graphics g2)
    {
        Graphics2D g2d = (Graphics2D)g2;
        // Set before super.paintComponent so the default background fill uses white.
        setBackground(Color.WHITE);
        super.paintComponent(g2d);
        if(needsRepaint)
        {
            painter.clear();
            StringBuffer title = new StringBuffer();
            title.append(Config.getText(texts[7]));
            title.append(texts[6]);
            if(label != null)
                title.append(label);
            SimpleDateFormat sdf = createDateFormat();
            StringBuffer line1 = new StringBuffer();
            line1.append(Config.getText(texts[5]));
            line1.append(texts[6]);
            String d1 = startDate != null ? sdf.format(startDate) : null;
            String d2 = endDate != null ? sdf.format(endDate) : null;
            painter.addFont(false, getFont());
            FontMetrics fm = getFontMetrics(getFont());
            // maxWidth is the wider of the title and the whole date line, and both lines start at
            // the same x so the block is centred as a unit. For example, width 800 and maxWidth
            // 200 give x = 300.
            float maxWidth = Math.max(fm.stringWidth((new StringBuilder(line1.toString())).append(d1).append(texts[8]).append(d2).toString()), fm.stringWidth(title.toString()));
            float x = ((float)pixelWidth() - maxWidth) / 2.0F;
            painter.addColor(false, textColor);
            // The title baseline is at y = 25, and the date line sits one font height plus 5 px
            // lower.
            float y = 25F;
            painter.addText(false, title.toString(), x, y);
            y += (float)fm.getHeight() + 5F;
            x = ((float)pixelWidth() - maxWidth) / 2.0F;
            painter.addText(false, line1.toString(), x, y);
            int xl1 = fm.stringWidth(line1.toString());
            x += xl1;
            painter.addText(false, d1, x, y);
            int w1 = fm.stringWidth(d1);
            // Each date is underlined 1 px below the baseline, matching the hit area recorded
            // next.
            painter.addLine(false, x, y + 1F, x + (float)w1, y + 1F);
            // The hit rectangle runs from one font height above the baseline down to the baseline
            // and is exactly as wide as the date text.
            startBounds = new Rectangle((int)x, (int)y - fm.getHeight(), w1, fm.getHeight());
            // Steps past the start date and the " - " separator so the end date follows on the
            // same line.
            x += w1;
            painter.addText(false, texts[8], x, y);
            int x2 = fm.stringWidth(texts[8]);
            x += x2;
            painter.addText(false, d2, x, y);
            int w2 = fm.stringWidth(d2);
            painter.addLine(false, x, y + 1F, x + (float)w2, y + 1F);
            endBounds = new Rectangle((int)x, (int)y - fm.getHeight(), w2, fm.getHeight());
            // Later paints replay the list without measuring text again.
            needsRepaint = false;
        }
        painter.draw(g2d);
    }

    // Builds the date pattern from the configured field order and separator
    private static SimpleDateFormat createDateFormat()
    {
        String order = Preferences.getDateOrder().getStringValue();
        String separator = Preferences.getDateSeparator().getStringValue();
        StringBuffer buffer = new StringBuffer();
        // DMY gives day, month, year; MDY gives month, day, year; any other order gives year,
        // month, day. For example, DMY with "." gives dd.MM.yyyy.
        if(order.equals(texts[0]))
        {
            buffer.append(texts[3]).append(separator).append(texts[1]).append(separator).append(texts[4]);
        } else
        if(order.equals(texts[2]))
        {
            buffer.append(texts[1]).append(separator).append(texts[3]).append(separator).append(texts[4]);
        } else
        {
            buffer.append(texts[4]).append(separator).append(texts[1]).append(separator).append(texts[3]);
        }
        return new SimpleDateFormat(buffer.toString());
    }

    public int pixelWidth()
    {
        return width;
    }

    /**
     * Only stores the width; the cached layout keeps its old x positions until needsRepaint is
     * set.
     */
    public void setPixelWidth(int width)
    {
        this.width = width;
    }

    public int pixelHeight()
    {
        return height;
    }

    public void setNeedsRepaint(boolean needsRepaint)
    {
        this.needsRepaint = needsRepaint;
    }

    /**
     * Reports a rectangle at the origin with the fixed size, not the component's position within
     * its parent.
     */
    public Rectangle getBounds()
    {
        return new Rectangle(0, 0, pixelWidth(), pixelHeight());
    }

    /**
     * Preferred and maximum size both equal the fixed width and height, so layouts honouring them
     * do not stretch the panel.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(pixelWidth(), pixelHeight());
    }

    public Dimension getMaximumSize()
    {
        return new Dimension(pixelWidth(), pixelHeight());
    }

    /**
     * Changing a date or the label marks the cache stale and schedules a repaint.
     */
    public void setDates(Date startDate, Date endDate)
    {
        this.startDate = startDate;
        this.endDate = endDate;
        needsRepaint = true;
        repaint();
    }

    public void setLabel(String label)
    {
        this.label = label;
        needsRepaint = true;
        repaint();
    }

    public void mouseDragged(MouseEvent mouseevent)
    {
    }

    public void mouseMoved(MouseEvent e)
    {
        // The hovered flag means the cursor changes only when the pointer enters or leaves the
        // date areas, not on every move.
        if(!hovered)
            if(startBounds.contains(e.getPoint()) || endBounds.contains(e.getPoint()))
            {
                SPVFrame.showHandCursor();
                hovered = true;
            }
        if(hovered)
            if(!startBounds.contains(e.getPoint()) & !endBounds.contains(e.getPoint()))
            {
                SPVFrame.restoreCursor(true);
                hovered = false;
            }
    }

    public void mouseClicked(MouseEvent event)
    {
        // A click on the start date opens the dialog with the current start date; anything but a
        // confirmed OK returns before the end-date check.
        if(startBounds.contains(event.getPoint()))
        {
            DateInputDialog.showDialog(startDate, startTitle);
            if(DateInputDialog.result != 1)
                return;
            // The new start goes out together with the unchanged end date.
            startDate = DateInputDialog.parseDate();
            EventBroadcaster.getInstance().setDateRange(startDate, endDate, true);
        }
        if(endBounds.contains(event.getPoint()))
        {
            DateInputDialog.showDialog(endDate, endTitle);
            if(DateInputDialog.result == 1)
            {
                // The new end goes out together with the unchanged start date.
                endDate = DateInputDialog.parseDate();
                EventBroadcaster.getInstance().setDateRange(startDate, endDate, true);
            }
        }
    }

    public void mousePressed(MouseEvent mouseevent)
    {
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }

    public void onUpdate(UpdateEvent event, String source, String context)
    {
        // Any notification marks the cached drawing stale and schedules a repaint.
        needsRepaint = true;
        repaint();
    }

    public String getToolTipText(MouseEvent event)
    {
        // Points outside both dates return null, so no tooltip is shown.
        if(startBounds.contains(event.getPoint()))
            return texts[10];
        if(endBounds.contains(event.getPoint()))
            return texts[9];
        else
            return null;
    }

    private static String texts[];
    static
    {
        // Indexes 0 to 4 build the date pattern, 5 to 8 make up the painted text, and 9 and 10 are
        // the tooltips.
        texts = (new String[] {
            "DMY", "MM", "MDY", "dd", "yyyy", "Dates", ": ", "Schedule", " - ", "Click to change the end date", 
            "Click to change the start date"
        });
    }
}
