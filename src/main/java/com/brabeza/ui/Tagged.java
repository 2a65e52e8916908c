package com.brabeza.ui;

/**
 * Marker interface.
 */
public interface Tagged {
    
}
