package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.brabeza.FilterValueProvider;
import com.brabeza.Record;

/**
 * The timeline view (view type 10): a header with the schedule's title and date range, and below it
 * each task of the open schedule as a box at its dates, on a time scale that the user zooms.
 */
public class PanelState extends JPanel implements SPVFrame.View, Repaintable {

    /** the zoom level a new timeline starts with */
    static final int DEFAULT_LEVEL = 2;

    /** set when the current selection was made in this view, until the other views have been told */
    public boolean selectionChanged = false;

    private final TimeScale timeScale = new TimeScale(DEFAULT_LEVEL);

    private final DateRangePanel header = new DateRangePanel();

    private final TimelineCanvas timeline = new TimelineCanvas(this);

    private final JScrollPane scrollPane = new JScrollPane(timeline);

    public PanelState() {
        super(new BorderLayout());
        // This sets the static DisplayScale.factor for all its users, each time a timeline is
        // built.
        DisplayScale.factor = AppUtil.getScale();

        JPanel top = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        top.setBackground(Color.WHITE);
        top.add(header);
        // The header stays hidden until refresh finds a schedule and both dates of the range.
        header.setVisible(false);
        add(top, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(timeline.scale(20));
        scrollPane.getVerticalScrollBar().setUnitIncrement(timeline.scale(TimelineCanvas.ROW_HEIGHT));

        // Once registered, every broadcast update calls onUpdate and so refresh.
        EventBroadcaster.getInstance().addListener(this);
    }

    public int getViewType() {
        return 10;
    }

    /**
     * @return the drawing area with the boxes
     */
    public TimelineCanvas getTimeline() {
        return timeline;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * @return the zoom level, 0 (days) to 4 (years)
     */
    public int getLevel() {
        return timeScale.getZoomLevel();
    }

    /**
     * @return the view
     */
    public PanelState getView() {
        return this;
    }

    TimeScale getTimeScale() {
        return timeScale;
    }

    /**
     * Makes a record the current selection and, once the click is handled, selects it in the other views.
     */
    public void setSelection(Record r) {
        // The action runs after the current event. The finally clears the flag even when it
        // throws, so later selections from other views are not ignored for good.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    SPVFrame.performAction(2, r);
                } finally {
                    selectionChanged = false;
                }
            }
        });
    }

    /**
     * Shows a record selected in another view: selects its box and scrolls to it.
     * The echo of a selection made in this view is ignored.
     */
    public void showRecord(Record r) {
        // This drops the echo of a selection made in this view while it is still being passed on.
        if (selectionChanged) {
            return;
        }

        // Records without a box are ignored.
        SelectablePanel panel = timeline.panels.get(r);

        if (null == panel) {
            return;
        }

        Rectangle bounds = timeline.getVisibleRect();
        // This centres the box: its left edge minus half the visible width, plus half the minimum
        // box width. The scroll bar keeps values within its range.
        scrollPane.getHorizontalScrollBar().setValue(panel.getX() - bounds.width / 2 + timeline.scale(TimelineCanvas.MIN_BOX_WIDTH / 2));
        scrollPane.getVerticalScrollBar().setValue(panel.getY() - bounds.height / 2);

        SelectablePanel previous = SelectablePanel.selected;
        panel.repaintNeeded = true;
        // The old selection is repainted below, so its highlight is removed. The same panel is not
        // repainted twice.
        SelectablePanel.selected = panel;
        panel.repaint();

        if (null != previous && previous != panel) {
            previous.repaint();
        }
    }

    /**
     * Scrolls the timeline to a date.
     */
    public void showDate(Date date) {
        TimeAxis axis = timeScale.getTimeline();

        if (null != axis) {
            // The axis position is rounded to whole pixels before display scaling.
            scrollPane.getHorizontalScrollBar().setValue(timeline.scale(Math.round(axis.toPixels(date))));
        }
    }

    /**
     * Shows more pixels per day (a finer unit).
     */
    public void zoomIn() {
        // the scale's levels go from days (0) to years (4): a lower level shows more detail
        timeScale.finer();
        refresh();
    }

    /**
     * Shows more time on the screen (a coarser unit).
     */
    public void zoomOut() {
        timeScale.coarser();
        refresh();
    }

    /**
     * Reads the range anew and places the boxes on the axis.
     */
    public void refresh() {
        FilterValueProvider schedule = SPVFrame.getSchedule();

        // Without a schedule or both dates, the header is hidden, but the boxes are still laid out
        // again.
        if (null == schedule || null == DateRange.getStart() || null == DateRange.getEnd()) {
            header.setVisible(false);
            timeline.layoutBoxes();
            return;
        }

        // The range is updated before the header and the boxes read it.
        timeScale.updateRange();
        header.setLabel(schedule.getName());
        header.setDates(DateRange.getStart(), DateRange.getEnd());
        header.setVisible(true);
        timeline.layoutBoxes();
    }

    /**
     * Goes back to the default zoom level and to the schedule's own range.
     */
    public void reset() {
        timeScale.setZoomLevel(DEFAULT_LEVEL);
        DateRange.setRange(null, null);
        refresh();
    }

    /**
     * Makes the boxes for the tasks of the open schedule.
     */
    public void reload() {
        FilterValueProvider schedule = SPVFrame.getSchedule();
        // When no schedule is open, an empty list clears the timeline.
        List<Record> records = new ArrayList<Record>();

        if (null != schedule) {
            records.addAll(schedule.getRecords());
        }

        timeline.setRecords(records);
        refresh();
    }

    /**
     * The date range or an option of the dates changed.
     */
    public void onUpdate(UpdateEvent event, String source, String context) {
        refresh();
    }
}
