/*
 * A button whose preferred, minimum and maximum sizes are all 120 by 25 pixels, so layout managers
 * that honour these sizes neither stretch nor shrink it, whatever the length of its label.
 */
package com.brabeza.ui;

import java.awt.Dimension;

import javax.swing.JButton;

public class FixedSizeButton extends JButton {
    
    final Constants parent;
    
    public FixedSizeButton(Constants parent, String value) {
        super(value);
        this.parent = parent;
    }
    
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(120, 25);
    }
    
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(120, 25);
    }
    
    @Override
    public Dimension getMaximumSize() {
        return new Dimension(120, 25);
    }
        
}
