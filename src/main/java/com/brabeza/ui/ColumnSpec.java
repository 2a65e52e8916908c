package com.brabeza.ui;

/**
 * A column of the task sheet or of the hours grid: its header name, width, alignment
 * (a SwingConstants value) and the index of the model column it shows.
 */
public class ColumnSpec {
    /**
     * All fields are final, so a changed column needs a new spec.
     */
    public final String name;
    public final int width;
    public final int alignment;
    public final int modelIndex;

    public ColumnSpec(String name, int width, int alignment, int modelIndex) {
        this.name = name;
        this.width = width;
        this.alignment = alignment;
        this.modelIndex = modelIndex;
    }
}
