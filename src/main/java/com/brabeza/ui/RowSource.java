package com.brabeza.ui;

/**
 * What {@link HighlightRenderer} reads from the hours grid's model.
 */
public interface RowSource {

    /** The rows' flags: a row is flagged while getFlag(row) is not null. */
    ResultTableModel getFlagStore();

    /** The period column at a model column index. */
    RowData getColumnData(int column);

    /** The view mode: 0 day, 1 three days, 2 week, 3 month. */
    int getScale();
}
