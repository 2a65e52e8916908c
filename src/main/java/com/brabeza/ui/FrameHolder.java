package com.brabeza.ui;

/**
 * Holds the main frame for the open-file dialog and its filters.
 */
class FrameHolder {

    /**
     * Set once at construction; the holder never replaces the frame.
     */
    final SPVFrame frame;

    FrameHolder(SPVFrame frame) {
        this.frame = frame;
    }
}
