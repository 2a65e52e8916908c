package com.brabeza.ui;

/**
 * What {@link HighlightRenderer} reads from the hours grid's model.
 */
public interface RowSource {

    /** The task sheet's model: a row is a task row while getTaskId(row) is not null. */
    ResultTableModel getSource();

    /** The period column at a model column index. */
    RowData getColumnData(int column);

    /** The view mode: 0 day, 1 three days, 2 week, 3 month. */
    int getViewMode();
}
