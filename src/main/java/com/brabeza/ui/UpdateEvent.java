package com.brabeza.ui;

/**
 * A change that listeners are told of: what changed (an option, the date range, the selection)
 * and what it is named.
 */
public class UpdateEvent
{
    /** Flag that only guards branches that never run and stays false. */
    public static boolean debug = false;

    private final Object source;
    private final String name;

    /**
     * Both values are stored as given, with no check, so either may be null.
     */
    public UpdateEvent(Object source, String name)
    {
        this.source = source;
        this.name = name;
    }

    public Object getSource()
    {
        return source;
    }

    public String getName()
    {
        return name;
    }
}
