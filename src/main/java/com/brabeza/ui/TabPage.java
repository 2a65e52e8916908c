package com.brabeza.ui;

import javax.swing.JComponent;

/**
 * A page of the main window's tabs.
 */
public interface TabPage {

    /**
     * @return the tab type of the page
     */
    int getTabIndex();

    /**
     * @return the component shown in the tab
     */
    JComponent getComponent();
}
