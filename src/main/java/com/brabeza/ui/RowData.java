package com.brabeza.ui;

/**
 * A period column of the hours grid as its renderer reads it: the period's start,
 * in milliseconds, as text.
 */
public class RowData extends ColumnInfo {
    /**
     * The same text is also handed to the ColumnInfo constructor.
     */
    public final String timestamp;

    public RowData(String name, int width, int alignment, int modelIndex, String timestamp) {
        super(name, width, alignment, modelIndex, timestamp);
        this.timestamp = timestamp;
    }
}
