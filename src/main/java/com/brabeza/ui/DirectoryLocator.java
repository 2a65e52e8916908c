package com.brabeza.ui;

/**
 * Locates the folder that the program was started from, with a trailing separator,
 * or "" where it can't be told.
 */
public class DirectoryLocator
{
    public String getDirectory()
    {
        // SPVFrame is asked on every call; the path is not kept here.
        return SPVFrame.getBasePath();
    }
}
