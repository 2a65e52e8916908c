package com.brabeza.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.brabeza.Record;

/**
 * Records the rows that the user expanded or collapsed in the activity table,
 * in order, and tells its listeners (the table) so the view shows the change.
 */
public class ActionLog {

    private static final ActionLog INSTANCE = new ActionLog();

    /** the records acted on, oldest first */
    private final List<Record> entries = new ArrayList<>();

    private final Vector<ChangeListener> listeners = new Vector<>();

    private ActionLog() {
    }

    public static ActionLog getInstance() {
        return INSTANCE;
    }

    /**
     * Record an action on a row
     * 
     * @param record the record whose row was expanded or collapsed
     */
    public void add(Record record) {
        entries.add(record);
        ChangeEvent event = new ChangeEvent(record);
        for (ChangeListener l : new ArrayList<>(listeners)) {
            l.stateChanged(event);
        }
    }

    /**
     * @return the records acted on, oldest first
     */
    public List<Record> getEntries() {
        return new ArrayList<>(entries);
    }

    /**
     * @param l listener told of each action; the event's source is the record
     */
    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }
}
