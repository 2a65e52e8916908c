package com.brabeza.ui;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.brabeza.Record;

/**
 * Tells its listeners (the table) of each row that the user expanded or
 * collapsed in the activity table, so the view shows the change.
 */
public class ActionLog {

    private static final ActionLog INSTANCE = new ActionLog();

    /**
     * Listeners are never removed; each one is told of every later action.
     */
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
        ChangeEvent event = new ChangeEvent(record);
        // Iterating a copy lets a listener add listeners while it is being told, without a
        // ConcurrentModificationException.
        for (ChangeListener l : new ArrayList<>(listeners)) {
            l.stateChanged(event);
        }
    }

    /**
     * @param l listener told of each action; the event's source is the record
     */
    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }
}
