package com.brabeza.ui;

import java.util.HashMap;

/**
 * The hours of each task sheet row in each period of one view mode, by row index of
 * {@link ResultTableModel#getRows()} and period key.
 */
public class RowHoursTable {
    /** The view mode that the periods belong to */
    final int viewMode;
    private final HashMap<String, HoursValue>[] hours;

    @SuppressWarnings("unchecked")
    public RowHoursTable(ScheduleTableModel model, int size) {
        // The mode is taken once. A later mode change in the model does not update it.
        this.viewMode = model.getViewMode();
        // There is one slot per row, each null until set. A row outside 0 to size-1 throws.
        this.hours = new HashMap[size];
    }

    public void set(int row, HashMap<String, HoursValue> rowHours) {
        hours[row] = rowHours;
    }

    /** The hours of a row by period key; null for a row that has none yet. */
    public HashMap<String, HoursValue> get(int row) {
        return hours[row];
    }
}
