package com.brabeza.ui;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a file with the program that the desktop gives its type, or a web address in the browser.
 */
public class BrowserLauncher
{
    /**
     * Opens a path or a web address.
     *
     * @throws IOException where the desktop can't open it
     */
    public static void launch(String path) throws IOException
    {
        if (!Desktop.isDesktopSupported())
        {
            throw new IOException("No desktop to open " + path);
        }
        Desktop desktop = Desktop.getDesktop();
        try
        {
            if (isAddress(path))
            {
                if (!desktop.isSupported(Desktop.Action.BROWSE))
                {
                    throw new IOException("No browser to open " + path);
                }
                // URI rejects spaces. Only spaces are encoded, so other characters URI rejects
                // still throw URISyntaxException, which leaves as IOException.
                desktop.browse(new URI(path.replace(" ", "%20")));
            }
            else
            {
                if (!desktop.isSupported(Desktop.Action.OPEN))
                {
                    throw new IOException("No program to open " + path);
                }
                desktop.open(new File(path));
            }
        }
        catch (URISyntaxException | IllegalArgumentException | UnsupportedOperationException | SecurityException e)
        {
            // Every failure leaves as IOException, so callers catch one type.
            throw new IOException("Could not open " + path + ": " + e.getMessage(), e);
        }
    }

    /**
     * Opens a path or a web address; where the desktop can't, the reason goes to the log.
     *
     * @return true if the desktop opened it
     */
    static boolean open(String path)
    {
        try
        {
            launch(path);
            return true;
        }
        catch (IOException e)
        {
            // open() never throws; a failure is only logged and shows in the false result.
            Logger.info(e.getMessage());
            return false;
        }
    }

    // a web address or a file: address, as opposed to a path on disk
    private static boolean isAddress(String path)
    {
        int colon = path.indexOf(':');
        // "C:\..." is a Windows path, not a scheme
        return colon > 1 && path.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*");
    }
}
