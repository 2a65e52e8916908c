package com.brabeza.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.brabeza.Record;

/**
 * The box of a task on the timeline: a bar from its start to its finish (a dot for a milestone),
 * with its name and dates below, in the active or inactive colours; the selected box is grey.
 */
public class TaskBox extends SelectablePanel {

    /** the height of a box, unscaled */
    static final int BOX_HEIGHT = 42;

    private static final int BAR_Y = 2;
    private static final int BAR_HEIGHT = 14;
    private static final int NAME_Y = 29;
    private static final int DATES_Y = 40;

    /** the width of the bar, unscaled */
    private int barWidth = BAR_HEIGHT;

    /** the width of the texts drawn last, unscaled */
    private int textWidth = 0;

    public TaskBox(PanelSource ps, PanelState uiState) {
        super(ps, uiState);
        setFont(AppUtil.getFont());
        setOpaque(false);
    }

    /**
     * Sets the width of the bar (the task's duration on the axis), unscaled.
     */
    void setBarWidth(int width) {
        // A zero or negative width, from a finish on or before the start, becomes 1, so the bar
        // stays visible.
        barWidth = Math.max(width, 1);
    }

    /**
     * @return whether the task is a milestone (the record's milestone field)
     */
    boolean isMilestone() {
        return Boolean.TRUE.equals(source.getRecord().getValue(11));
    }

    @Override
    public boolean isHit(int x, int y) {
        // The hit area spans the wider of the bar and the last drawn texts. Before the first paint
        // textWidth is 0, so only the bar counts.
        return x >= 0 && y >= 0 && y < BOX_HEIGHT && x <= Math.max(barWidth, textWidth);
    }

    @Override
    public void setColors(Color p, Color op) {
        Record r = source.getRecord();
        Font font = getFont();
        FontMetrics fm = getFontMetrics(font);
        // Back to unscaled units for trimming: 320 px at a factor of 2 gives 160.
        int width = (int) (getWidth() / DisplayScale.factor);

        // the bar, coloured by updateSelection
        if (isMilestone()) {
            // Equal arcs make a circle 14 wide; the outline is a diamond through (7,2), (14,9),
            // (7,16), (0,9).
            canvas.fillRoundRect(true, 0, BAR_Y, BAR_HEIGHT, BAR_HEIGHT, BAR_HEIGHT, BAR_HEIGHT);
            updateSelection();
            canvas.setColor(false, op);
            int m = BAR_HEIGHT / 2;
            canvas.addPolygon(false, new int[] {m, BAR_HEIGHT, m, 0}, new int[] {BAR_Y, BAR_Y + m, BAR_Y + BAR_HEIGHT, BAR_Y + m}, 4);
        } else {
            canvas.fillRoundRect(true, 0, BAR_Y, barWidth, BAR_HEIGHT, 4, 4);
            updateSelection();
            canvas.setColor(false, op);
            canvas.addRect(false, 0, BAR_Y, barWidth - 1, BAR_HEIGHT);
        }

        // the name and the dates
        SimpleDateFormat sdf = DateFormats.getDateFormat();
        Date start = (Date) r.getValue(2);
        Date finish = (Date) r.getValue(3);
        // A missing date leaves its side empty, e.g. " - " followed by the finish alone.
        String dates = (null == start ? "" : sdf.format(start)) + " - " + (null == finish ? "" : sdf.format(finish));
        // Both texts are cut to the box width less 2.
        String name = trimToWidth(fm, null, (String) r.getValue(1), width - 2);
        dates = trimToWidth(fm, null, dates, width - 2);

        int nameWidth = fm.stringWidth(name);
        int datesWidth = fm.stringWidth(dates);
        // Kept for isHit, which has no font metrics.
        textWidth = Math.max(nameWidth, datesWidth);

        canvas.addFont(false, font);
        // An inactive task's texts are grey.
        canvas.setColor(false, source.isActive() ? Color.BLACK : Color.GRAY);
        canvas.addText(false, name, 0, NAME_Y);
        canvas.addText(false, dates, 0, DATES_Y);
    }
}
