/*
 * Draws the timeline. setRecords makes one TaskBox per task that has both a start (field 2) and a
 * finish (field 3) date, layoutBoxes gives each box its own row using the TimeAxis from the shared
 * PanelState, and paintComponent draws a grid of date lines and labels behind the boxes. All
 * positions are worked out in unscaled units and multiplied by DisplayScale.factor only for bounds
 * or through the scaled Graphics. While the state has no axis, no box is placed and only the
 * background is painted.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JPanel;

import com.brabeza.Record;

/**
 * The drawing area of the timeline: one row per task, its box placed at the task's dates
 * on the time axis, over a grid of the zoom level's units.
 */
public class TimelineCanvas extends JPanel {

    /** the height of the row of unit labels, unscaled */
    static final int TOP = 24;

    /** the height of a task row, unscaled */
    static final int ROW_HEIGHT = TaskBox.BOX_HEIGHT + 6;

    /** the least width of a box, so that its texts show, unscaled */
    static final int MIN_BOX_WIDTH = 160;

    /** the boxes by their records, in row order */
    public final LinkedHashMap<Record, SelectablePanel> panels = new LinkedHashMap<Record, SelectablePanel>();

    private final PanelState state;

    private final DisplayList grid = new DisplayList();

    TimelineCanvas(PanelState state) {
        // The null layout keeps the bounds that layoutBoxes sets.
        super(null);
        this.state = state;
        setBackground(Color.WHITE);
        setOpaque(true);
    }

    /**
     * @return the value scaled by the display scale
     */
    public int scale(int n) {
        // For example, 42 at a factor of 1.5 gives 63.
        return Math.round(n * DisplayScale.factor);
    }

    /**
     * Makes a box for each task with a start and a finish.
     */
    void setRecords(List<Record> records) {
        removeAll();
        panels.clear();
        // Clears the shared selection so that none of the removed boxes stays selected.
        SelectablePanel.selected = null;

        for (Record r : records) {
            // instanceof is also false for null, so a task with a missing date gets no box and no
            // row.
            if (r.getValue(2) instanceof Date && r.getValue(3) instanceof Date) {
                TaskBox box = new TaskBox(new PanelSource(r), state);
                panels.put(r, box);
                add(box);
            }
        }

        layoutBoxes();
    }

    /**
     * Places the boxes on the current time axis.
     */
    void layoutBoxes() {
        TimeAxis axis = state.getTimeScale().getTimeline();
        int row = 0;
        int width = 0;

        if (null != axis) {
            for (var entry : panels.entrySet()) {
                Record r = entry.getKey();
                TaskBox box = (TaskBox) entry.getValue();
                int x = Math.round(axis.toPixels((Date) r.getValue(2)));
                // If the finish is before the start, the bar is negative, and setBarWidth raises
                // it to 1.
                int bar = Math.round(axis.toPixels((Date) r.getValue(3))) - x;
                // A task from 10 px to 40 px has a 30 px bar inside a 160 px box, wide enough for
                // its texts.
                int w = Math.max(bar, MIN_BOX_WIDTH);
                box.setBarWidth(bar);
                box.setBounds(scale(x), scale(TOP + row * ROW_HEIGHT), scale(w), scale(TaskBox.BOX_HEIGHT));
                width = Math.max(width, x + w);
                row++;
            }

            // The canvas reaches at least to the time scale's end date, even when every box ends
            // earlier.
            width = Math.max(width, Math.round(axis.toPixels(state.getTimeScale().getEndDate())));
        }

        // Three boxes give 24 + 3 × 48 = 168 unscaled; with no axis the size is 0 wide and 24
        // high.
        setPreferredSize(new Dimension(scale(width), scale(TOP + row * ROW_HEIGHT)));
        revalidate();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        TimeAxis axis = state.getTimeScale().getTimeline();

        if (null == axis) {
            return;
        }

        Graphics2D g2d = (Graphics2D) g.create();
        // After this scale, drawing uses the same unscaled units as layoutBoxes.
        g2d.scale(DisplayScale.factor, DisplayScale.factor);

        int level = state.getLevel();
        // Level 0 draws days, level 1 weeks, and level 2 and higher months; level 4 steps three
        // months at a time.
        int field = level == 0 ? Calendar.DAY_OF_MONTH : level == 1 ? Calendar.WEEK_OF_YEAR : Calendar.MONTH;
        int step = level == 4 ? 3 : 1;
        SimpleDateFormat format = new SimpleDateFormat(level == 0 ? "d" : level == 1 ? "d MMM" : level == 2 ? "MMM yyyy" : level == 3 ? "MMM" : "MMM yyyy");
        float height = getHeight() / DisplayScale.factor;

        GregorianCalendar calendar = new GregorianCalendar();
        // The first line is taken from the date at pixel 0 and snapped back to midnight, then to
        // the start of the week or month.
        calendar.setTime(axis.toDate(0));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (level == 1) {
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        } else if (level >= 2) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // At level 4, May (month 4) gives 4 % 3 = 1 and moves back to April, so lines fall on
            // January, April, July and October.
            calendar.add(Calendar.MONTH, -(calendar.get(Calendar.MONTH) % step));
        }

        grid.clear();
        grid.addFont(false, getFont().deriveFont(Font.PLAIN));
        float end = axis.toPixels(state.getTimeScale().getEndDate());

        for (float x = axis.toPixels(calendar.getTime()); x <= end; x = axis.toPixels(calendar.getTime())) {
            // Snapping can put the first line before the axis start; those lines are skipped, but
            // the calendar still moves on.
            if (x >= 0) {
                grid.setColor(false, Color.LIGHT_GRAY);
                grid.addLine(false, x, 0, x, height);
                String label = format.format(calendar.getTime());
                grid.setColor(false, Color.DARK_GRAY);
                grid.addText(false, label, x + 3, TOP - 8);
            }
            calendar.add(field, step);
        }

        grid.setColor(false, Color.LIGHT_GRAY);
        // Draws panels.size() + 1 dotted lines, one 3 px above each row and one below the last
        // row.
        for (int row = 0; row <= panels.size(); row++) {
            grid.addDottedLine(false, 0, TOP + row * ROW_HEIGHT - 3, end);
        }

        grid.draw(g2d);
        // Disposes of the copy so that its scale does not carry over to the Graphics that Swing
        // passed in.
        g2d.dispose();
    }
}
