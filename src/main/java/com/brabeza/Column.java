package com.brabeza;

/**
 * A column of the activity table: one record field, its alignment and width.
 */
public class Column {

    /** flag bit: a click on the column's cells starts an action */
    static final int ACTION = 1;
    /** flag bit: the column's cells show the hand cursor and their text as a tooltip */
    static final int TOOLTIP = 2;

    /**
     * Indexes ActionCodes and ColumnInfo, so it must lie in 0 to 219.
     */
    private final int id;
    private final Alignment alignment;
    private final int width;

    /**
     * @param id the field number
     * @param alignment horizontal alignment
     * @param width preferred width in pixels
     */
    public Column(int id, Alignment alignment, int width) {
        this.id = id;
        this.alignment = alignment;
        this.width = width;
    }

    /**
     * @return the field number
     */
    public int getId() {
        return id;
    }

    /**
     * @return the column header: the field's name
     */
    public String getName() {
        // Looked up on each call, not stored; an id outside 0 to 219 throws here.
        return ActionCodes.fromIndex(id).getName();
    }

    /**
     * @return horizontal alignment
     */
    public Alignment getAlignment() {
        return alignment;
    }

    /**
     * @return preferred width in pixels
     */
    public int getWidth() {
        return width;
    }

    /**
     * @param flag a column flag (see {@link ColumnInfo#getFlag()})
     * @return <code>true</code> when the flag marks a tooltip column
     */
    public static boolean hasTooltip(int flag) {
        // Tests only the TOOLTIP bit: an action column's flag 3 gives true, and 0 gives false.
        return (flag & TOOLTIP) != 0;
    }
}
