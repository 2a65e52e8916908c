/*
 * Panel holding its ContentPane owner whose preferred size is always LayoutConstants.width wide
 * and 30 pixels tall.
 */
package com.brabeza.ui;

import java.awt.Dimension;

import javax.swing.JPanel;

class ToolbarPanel extends JPanel {
    final ContentPane owner;

    ToolbarPanel(final ContentPane owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(LayoutConstants.width, 30);
    }
}
