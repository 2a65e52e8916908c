package com.brabeza.ui;

/**
 * The operating systems that the data folder depends on.
 */
public enum OsType
{
    /**
     * OsDetector returns one of these; Other covers every name it does not recognize.
     */
    Windows, WindowsVista, Mac, Linux, Other
}
