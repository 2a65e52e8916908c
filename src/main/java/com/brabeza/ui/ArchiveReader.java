package com.brabeza.ui;

import java.io.File;

/**
 * Opens a path of a program that runs from a folder of class files: a relative path that names
 * one of the program's files is taken from that folder; any other path is opened as it is given
 * (a file on disk or a web address).
 */
public class ArchiveReader
{
    /**
     * @return true if the desktop opened it
     */
    public boolean load(String path)
    {
        String target = path;
        // A colon marks a web address or a drive path; only a relative path without one is tried
        // in the program folder, and only when the file exists there.
        if (path.indexOf(':') < 0 && !new File(path).isAbsolute())
        {
            File own = new File(SPVFrame.getProgramPath(), path);
            if (own.exists())
            {
                target = own.getPath();
            }
        }
        return BrowserLauncher.open(target);
    }
}
