package com.brabeza.ui;

/**
 * A column of the hours grid, with the identifier that its table column is found by.
 */
public class ColumnInfo extends ColumnSpec {
    /**
     * Kept apart from name: the table column is found by this value, not by its header.
     */
    public final String identifier;

    public ColumnInfo(String name, int width, int alignment, int modelIndex, String identifier) {
        super(name, width, alignment, modelIndex);
        this.identifier = identifier;
    }
}
