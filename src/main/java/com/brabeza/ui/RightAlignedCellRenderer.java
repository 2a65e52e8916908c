/*
 * Cell renderer that keeps everything DefaultTableCellRenderer sets for the cell and only adds
 * right alignment, returning itself as the shared rendering component.
 */
package com.brabeza.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class RightAlignedCellRenderer extends DefaultTableCellRenderer
{
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean focus, final int row, final int col) {
        super.getTableCellRendererComponent(table, value, selected, focus, row, col);
        this.setHorizontalAlignment(RIGHT);
        return this;
    }
}
