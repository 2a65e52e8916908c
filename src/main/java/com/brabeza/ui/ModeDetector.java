package com.brabeza.ui;

import java.io.File;
import java.net.URL;
import java.security.CodeSource;

/**
 * Tells how the program was started, which decides how a path it opens is found.
 */
public class ModeDetector
{
    public enum Mode
    {
        /** from a jar file */
        ZIP_FILE,
        /** from classes that are not on disk (no code source) */
        CLASS_RESOURCE,
        /** from a folder of class files */
        FILE_FOLDER,
        /** from an installation: the program folder holds the installation marker */
        INSTALLED_SPV,
        /** from the folder of class files that an IDE builds (out/production) */
        INTELLI_SPV
    }

    /** The file in the program folder that marks an installation. */
    public static final String INSTALL_MARKER = "spv.installed";

    public Mode detect()
    {
        CodeSource source = SPVFrame.class.getProtectionDomain().getCodeSource();
        URL location = (source == null) ? null : source.getLocation();
        // Classes not loaded from the file system count as CLASS_RESOURCE, before any path is
        // looked at.
        if (location == null || !"file".equals(location.getProtocol()))
        {
            return Mode.CLASS_RESOURCE;
        }
        String program = SPVFrame.getProgramPath();
        String base = SPVFrame.getBasePath();
        // The marker is checked first, so an installation wins over a folder or jar. base is
        // joined without a separator, so it must end with one.
        if (new File(base + INSTALL_MARKER).exists())
        {
            return Mode.INSTALLED_SPV;
        }
        if (new File(program).isDirectory())
        {
            // Backslashes become slashes so the IDE's output folder is also found in Windows
            // paths.
            String normal = program.replace('\\', '/');
            return normal.contains("/out/production/") ? Mode.INTELLI_SPV : Mode.FILE_FOLDER;
        }
        return Mode.ZIP_FILE;
    }
}
