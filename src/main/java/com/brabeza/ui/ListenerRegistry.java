package com.brabeza.ui;

import java.util.Vector;

import com.brabeza.Record;

/**
 * The Class ListenerRegistry.
 */
public class ListenerRegistry {

    /**
     * Gets the single instance of ListenerRegistry.
     * 
     * @return single instance of ListenerRegistry
     */
    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Instantiates a new listener registry.
     */
    private ListenerRegistry() {
        listeners = new Vector<Listener>();
    }

    /**
     * Adds the listener.
     * 
     * @param listener the listener
     */
    public void addListener(final Listener listener) {
        listeners.addElement(listener);
    }

    /**
     * Removes the listener.
     * 
     * @param listener the listener
     */
    public void removeListener(final Listener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Fire event.
     * 
     * @param record the record
     */
    public void fireEvent(final Record record) {
        final int mode = DisplayList.mode;
        for (final Listener listener : listeners) {
            listener.recordChanged(record);
            if (mode != 0) {
                break;
            }
        }
    }

    /** The Constant INSTANCE. */
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();
    
    /** The listeners. */
    private Vector<Listener> listeners;
}
