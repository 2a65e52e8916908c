/*
 * Table cell renderer that picks each cell's background in three passes, where later passes win.
 * First comes the selection color or white, then a flag color for unselected rows with a task id,
 * then a gray for unselected cells whose column timestamp falls on a weekend in view mode 0.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Each cell gets a background color. Selected and flagged cells are
 * highlighted, and Saturday and Sunday are highlighted when the scale is 0
 */
public class HighlightRenderer extends DefaultTableCellRenderer {
    RowSource model = null;
    private static Color normalColor = Color.WHITE;
    private static Color weekendColor = new Color(235, 235, 235);
    private static Color selectedColor = new Color(220, 220, 255);
    private static Color flaggedColor = new Color(255, 252, 196);

    public HighlightRenderer(RowSource searchModel) {
        this.model = searchModel;
    }

    /**
     * All colors are set here
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The renderer instance is reused for every cell, so an icon and tooltip left by an
        // earlier cell are cleared first.
        setIcon(null);
        setToolTipText(null);

        if (isSelected) {
            setBackground(selectedColor);
        } else {
            setBackground(normalColor);
        }
        /*
         * Flagged entries get their own color unless selected.
         */
        if (!isSelected) {
            if (null != model.getSource().getTaskId(row)) {
                setBackground(flaggedColor);
            }
        }

        // The weekend test depends on the column, not the row: the column's data holds epoch
        // milliseconds as text, and a non-numeric timestamp throws NumberFormatException here.
        RowData data = model.getColumnData(table.convertColumnIndexToModel(column));
        String s = data.timestamp;
        long millis = Long.parseLong(s);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Applied after the flag color, so an unselected flagged cell in a Saturday column shows
        // the weekend gray.
        if (model.getViewMode() == 0 && !isSelected) {
            if ((day == Calendar.SATURDAY) || (day == Calendar.SUNDAY)) {
                setBackground(weekendColor);
            }
        }
        return this;
    }
}
