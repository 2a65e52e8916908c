package com.brabeza.ui;

/**
 * A period column of the hours grid. Its key (the period's start in milliseconds, as text)
 * is the key of the hours that a row has in that period.
 */
public class DateColumn extends RowData {
    /**
     * The same key is also passed to RowData and is kept here as well.
     */
    public final String key;

    public DateColumn(String name, int width, int alignment, int modelIndex, String key) {
        super(name, width, alignment, modelIndex, key);
        this.key = key;
    }
}
