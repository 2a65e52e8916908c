package com.brabeza.ui;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tells the views that the shown date range or the checked entries changed.
 */
public class EventBroadcaster
{
    /** Flags that only guard branches that never run and stay false. */
    public static boolean enabled = false;
    public static boolean active = false;

    private static final EventBroadcaster instance = new EventBroadcaster();

    private final List<Repaintable> listeners = new ArrayList<Repaintable>();

    public static EventBroadcaster getInstance()
    {
        return instance;
    }

    public void addListener(Repaintable listener)
    {
        listeners.add(listener);
    }

    /**
     * Sets the date range that the timeline shows and, if asked, tells the listeners.
     */
    public void setDateRange(Date start, Date end, boolean notify)
    {
        // The range is set even when notify is false; listeners learn of it only with a later
        // event.
        DateRange.setRange(start, end);
        if (notify)
        {
            // Here the event's source is the broadcaster, while broadcast passes the entries as
            // the source.
            fire(new UpdateEvent(this, "dateRange"), "dateRange");
        }
    }

    /**
     * Tells the listeners that the checked entries changed.
     *
     * @param entries the entries now checked
     * @param dates   true if the change moves dates as well
     */
    public void broadcast(Object entries, boolean dates)
    {
        // The name says whether dates moved, but the source string is always "entries".
        fire(new UpdateEvent(entries, dates ? "dateRange" : "entries"), "entries");
    }

    private void fire(UpdateEvent event, String source)
    {
        // Listeners are walked over a copy, so one added while the others are told does not break
        // the loop.
        for (Repaintable listener : new ArrayList<Repaintable>(listeners))
        {
            listener.onUpdate(event, source, event.getName());
        }
    }
}
