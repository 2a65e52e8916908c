/*
 * Key listener for the main frame that flips AppUtil's application-wide verbose flag each time F10
 * is pressed; every other key is ignored.
 */
package com.brabeza.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FrameKeyAdapter extends KeyAdapter {
    final SPVFrame frame;

    FrameKeyAdapter(SPVFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // F10 toggles the flag
        if (event.getKeyCode() == KeyEvent.VK_F10) {
            AppUtil.setVerbose(!AppUtil.isVerbose());
        }
    }
}
