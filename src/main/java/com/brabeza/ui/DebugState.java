package com.brabeza.ui;

/**
 * Flag that only guards branches that never run and stays 0.
 */
public class DebugState
{
    /**
     * Static, so one level is shared by the whole application.
     */
    public static int level = 0;
}
