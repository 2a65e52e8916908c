package com.brabeza.ui;

import java.awt.event.MouseEvent;

/**
 * A component that gives a tool tip text for a mouse position.
 */
public interface ToolTipProvider {

    /**
     * @return the tool tip text at the event's point, or null for none
     */
    String getToolTipText(MouseEvent event);
}
