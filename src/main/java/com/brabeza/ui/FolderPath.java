package com.brabeza.ui;

import java.io.File;

/**
 * The per-user folder of an application's data on this operating system:
 * the application data folder on Windows, Library/Application Support on a Mac,
 * and a hidden folder in the home folder elsewhere.
 */
public class FolderPath
{
    private final String path;

    public FolderPath(String appName, String subfolderName)
    {
        String home = System.getProperty("user.home");
        String base;
        switch (new OsDetector().detect())
        {
        case Windows:
        case WindowsVista:
            String appData = System.getenv("APPDATA");
            // An unset or empty APPDATA falls back to Application Data in the home folder.
            base = (appData != null && appData.length() > 0)
                    ? appData + File.separator + appName
                    : home + File.separator + "Application Data" + File.separator + appName;
            break;
        case Mac:
            base = home + File.separator + "Library" + File.separator + "Application Support"
                    + File.separator + appName;
            break;
        default:
            // The name is lowercased and hidden by a leading dot: "MyApp" gives ".myapp" in the
            // home folder.
            base = home + File.separator + "." + appName.toLowerCase();
            break;
        }
        // A null or empty subfolder gives the application folder itself; nothing is created on
        // disk here.
        this.path = (subfolderName == null || subfolderName.length() == 0)
                ? base : base + File.separator + subfolderName;
    }

    public String getPath()
    {
        return path;
    }
}
