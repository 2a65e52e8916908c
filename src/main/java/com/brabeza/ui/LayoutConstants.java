package com.brabeza.ui;

/**
 * Sizes of the main window's layout.
 */
class LayoutConstants {

    /** Width of the toolbar row. */
    static int width = 1000;
}
