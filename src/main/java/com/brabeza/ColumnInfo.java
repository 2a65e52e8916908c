package com.brabeza;

/**
 * Display flags of a record field: the columns with an action code are
 * action columns, which show the hand cursor and their cell text as a
 * tooltip; the others have no flag.
 */
public final class ColumnInfo {

    /**
     * One flag per field of the table, all built once when the class loads.
     */
    private static final ColumnInfo[] INFOS = new ColumnInfo[ActionCodes.COUNT];

    static {
        for (int i = 0; i < INFOS.length; i++) {
            // Any action but NONE gives both bits (flag 3), and NONE gives 0. Reading ActionCodes
            // here loads that class first.
            boolean action = ActionCodes.fromIndex(i).getActionCode() != ActionCodes.ActionCode.NONE;
            INFOS[i] = new ColumnInfo(action ? (Column.ACTION | Column.TOOLTIP) : 0);
        }
    }

    private final int flag;

    private ColumnInfo(int flag) {
        this.flag = flag;
    }

    /**
     * @param modelIndex field number
     * @return the field's display flags
     */
    public static ColumnInfo get(int modelIndex) {
        // A modelIndex outside 0 to 219 throws.
        return INFOS[modelIndex];
    }

    /**
     * @return bits of {@link Column#ACTION} and {@link Column#TOOLTIP}
     */
    public int getFlag() {
        return flag;
    }
}
