package com.brabeza.ui;

import java.util.logging.Level;

/**
 * Records errors. Internal errors go to the standard error stream; warnings and failures of
 * what the user asked for are shown to the user (see {@link Logger}).
 * Levels: 10 information, 20 warning, 30 error.
 */
public class ErrorLogger
{
    /** Records an internal error on the standard error stream. */
    public static void error(String message)
    {
        Logger.write(Level.SEVERE, message);
    }

    /** Records a message on the standard error stream. */
    public static void log(String message)
    {
        // Unlike log(int, String), this one is never shown to the user.
        Logger.write(Level.INFO, message);
    }

    /** Shows a message to the user at the given level. */
    public static void log(int level, String message)
    {
        Logger.show(level, message);
    }

    /** Shows a warning to the user. */
    public static void warn(String message)
    {
        Logger.show(Logger.WARNING, message);
    }

    /** Shows a message to the user at the given level. */
    public static void warn(int level, String message)
    {
        // Same as log(int, String): the caller chooses the level, not the name.
        Logger.show(level, message);
    }

    /** Shows the failure of an action to the user. */
    public static void logError(String message)
    {
        Logger.show(Logger.ERROR, message);
    }

    /** Shows the failure of an action to the user. */
    public static void logException(String message)
    {
        // Only the message is shown; no exception or stack trace is taken here.
        Logger.show(Logger.ERROR, message);
    }
}
