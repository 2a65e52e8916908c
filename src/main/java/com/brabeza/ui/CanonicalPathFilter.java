/*
 * Lists every directory, so the user can still move through folders, and any other file only when
 * its resolved canonical path passes the owning frame's extension check.
 */
package com.brabeza.ui;

import java.io.File;
import java.io.FilenameFilter;

class CanonicalPathFilter implements FilenameFilter {
    
    final FrameHolder owner;
    
    CanonicalPathFilter(FrameHolder owner) { 
        this.owner = owner; 
    }
    
    @Override
    public boolean accept(File file, String name) { 
        final File local = new File(file, name);
        if (local.isDirectory()) 
            return true;
        String canonicalPath = null;
        try {
            canonicalPath = local.getCanonicalPath();
        } catch (Exception e) {
            // A name whose canonical path cannot be resolved is hidden rather than reported.
            return false;
        }
        
        return SPVFrame.getPathFilter(owner.frame).matchesExtension(canonicalPath);
    }
    
}
