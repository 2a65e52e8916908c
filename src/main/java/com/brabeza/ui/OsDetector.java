package com.brabeza.ui;

/**
 * Tells which operating system the program runs on.
 */
public class OsDetector
{
    public OsType detect()
    {
        // A missing property gives "", which falls through to Other; lower case makes the checks
        // case-insensitive.
        String name = System.getProperty("os.name", "").toLowerCase();
        if (name.startsWith("windows"))
        {
            // Windows 95, 98, ME, NT, 2000, XP and 2003 keep the old profile layout
            if (name.contains("95") || name.contains("98") || name.contains("me")
                    || name.contains("nt") || name.contains("2000") || name.contains("xp")
                    || name.contains("2003"))
            {
                return OsType.Windows;
            }
            // Any other Windows name counts as WindowsVista.
            return OsType.WindowsVista;
        }
        if (name.startsWith("mac"))
        {
            return OsType.Mac;
        }
        // This uses contains, not startsWith, so any name holding "linux" matches.
        if (name.contains("linux"))
        {
            return OsType.Linux;
        }
        return OsType.Other;
    }
}
