package com.brabeza.ui;

import java.awt.GraphicsEnvironment;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The application's messages. Messages meant for the user (alerts, errors of what the user did)
 * are shown in a message box over the main window; the rest goes to the standard error stream.
 * Levels: 10 information, 20 warning, 30 error.
 */
public class Logger
{
    public static final int INFO = 10;
    public static final int WARNING = 20;
    public static final int ERROR = 30;

    private static final String title = "SPV";

    /** Shows a message to the user at the given level. */
    public static void alert(int level, String message)
    {
        // alert, report, showMessage and log(int, String) all behave the same: they show a box of
        // the level's type.
        show(level, message);
    }

    /** Shows a message to the user at the given level. */
    public static void report(int level, String message)
    {
        show(level, message);
    }

    /** Shows a message to the user at the given level. */
    public static void showMessage(int level, String message)
    {
        show(level, message);
    }

    /** Shows a message to the user at the given level. */
    public static void log(int level, String message)
    {
        show(level, message);
    }

    /** Shows the text of a key to the user at the given level. */
    public static void logKey(int level, String key)
    {
        show(level, Config.getText(key));
    }

    /** Shows an error to the user. */
    public static void error(String message)
    {
        show(ERROR, message);
    }

    /** Shows the text of a key to the user as an error. */
    public static void errorKey(String key)
    {
        show(ERROR, Config.getText(key));
    }

    /** Writes an information to the standard error stream. */
    public static void info(String message)
    {
        write(Level.INFO, message);
    }

    /** Writes a debugging message to the standard error stream while verbose logging is on (F10). */
    public static void debug(String message)
    {
        if (AppUtil.isVerbose())
        {
            write(Level.FINE, message);
        }
    }

    /** Writes a status message (the outcome of an action) to the standard error stream. */
    public static void status(String message)
    {
        write(Level.INFO, message);
        // The status message is also shown in the main window.
        SPVFrame.setStatus(message);
    }

    /** Writes a message to the standard error stream. */
    public static void log(String message)
    {
        write(Level.INFO, message);
    }

    /** Writes a message at the given level to the standard error stream. */
    public static void log(String message, Level level)
    {
        write(level, message);
    }

    static void write(Level level, String message)
    {
        // The message is prefixed by the level's name, e.g. "WARNING: ..." or "SEVERE: ...".
        System.err.println(level.getName() + ": " + message);
    }

    /**
     * Shows a message box over the main window; without a screen the message goes to the
     * standard error stream.
     */
    static void show(int level, String message)
    {
        final int type;
        final Level logLevel;
        // Levels map by threshold: 30 and up is error, 20 to 29 is warning, and anything lower,
        // including unknown values, is information.
        if (level >= ERROR)
        {
            type = JOptionPane.ERROR_MESSAGE;
            logLevel = Level.SEVERE;
        }
        else if (level >= WARNING)
        {
            type = JOptionPane.WARNING_MESSAGE;
            logLevel = Level.WARNING;
        }
        else
        {
            type = JOptionPane.INFORMATION_MESSAGE;
            logLevel = Level.INFO;
        }
        // Without a display no dialog can open, so the message is written at the matching level
        // instead.
        if (GraphicsEnvironment.isHeadless())
        {
            write(logLevel, message);
            return;
        }
        Runnable box = () -> JOptionPane.showMessageDialog(SPVFrame.mainFrame, message, title, type);
        // Swing must be touched on the event thread. From any other thread the box is queued, and
        // the caller does not wait for it.
        if (SwingUtilities.isEventDispatchThread())
        {
            box.run();
        }
        else
        {
            SwingUtilities.invokeLater(box);
        }
    }
}
