package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * The main window's content: the toolbar row and the filter row above the views.
 */
class ContentPane extends JPanel {

    final ToolbarPanel toolbarRow;
    final JPanel filterRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));

    ContentPane() {
        super(new BorderLayout());
        toolbarRow = new ToolbarPanel(this);
        toolbarRow.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        // A BorderLayout region holds one component, so both rows go into NORTH inside one
        // vertical box.
        Box rows = Box.createVerticalBox();
        rows.add(toolbarRow);
        rows.add(filterRow);
        add(rows, BorderLayout.NORTH);
    }
}
