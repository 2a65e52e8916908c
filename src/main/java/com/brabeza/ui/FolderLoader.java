package com.brabeza.ui;

import java.io.File;

/**
 * Opens a path of an installed program: a relative path is taken from the program folder.
 */
public class FolderLoader
{
    /**
     * @return true if the desktop opened it
     */
    public boolean load(String path)
    {
        String target = path;
        // A path with a colon, such as a drive path or a web address, is opened as given.
        if (path.indexOf(':') < 0 && !new File(path).isAbsolute())
        {
            target = SPVFrame.getBasePath() + path;
        }
        return BrowserLauncher.open(target);
    }
}
