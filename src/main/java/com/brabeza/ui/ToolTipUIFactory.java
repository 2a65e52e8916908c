package com.brabeza.ui;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ToolTipUI;

/**
 * Gives a tool tip the tool tip look of the current look and feel.
 */
public class ToolTipUIFactory
{
    public static ToolTipUI createUI(JComponent component)
    {
        // The UI is chosen by the component's UI class id; the cast fails if that UI is not a
        // ToolTipUI.
        return (ToolTipUI) UIManager.getUI(component);
    }
}
