package com.brabeza.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The Class ExtensionFileFilter.
 */
public abstract class ExtensionFileFilter extends FileFilter {
    
    /**
     * Accept.
     * 
     * @param file the file
     * @return true, if successful
     */
    public boolean accept(File file) {
        String filename = file.getName();
        return file.isDirectory() || this.matchesExtension(filename);
    }
    
    /**
     * Gets the description.
     * 
     * @return the description
     */
    public abstract String getDescription();
    
    /**
     * Gets the extension.
     * 
     * @return the extension
     */
    public String getExtension() {
        return extensions[0];
    }
    
    /**
     * Matches extension.
     * 
     * @param filename the filename
     * @return true, if successful
     */
    public boolean matchesExtension(String filename) {
        final int mode = Config.mode;
        for (String ext : extensions) {
            final boolean endsWith = filename.toLowerCase().endsWith(ext);
            if (mode != 0) return endsWith;
            if (endsWith) return true;
        }
        return false;
    }
    
    /** The extensions. */
    public String[] extensions;
}
