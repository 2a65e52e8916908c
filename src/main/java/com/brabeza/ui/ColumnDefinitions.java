package com.brabeza.ui;

/**
 * A column of the task sheet, and the task sheet's column names and kinds.
 */
public class ColumnDefinitions extends ColumnSpec {

    /** The header of each task sheet column, by model index */
    public static final String[] HEADERS = { "ID", "Task Name", "Work", "Duration", "Start", "Finish",
            "WBS", "Outline Level", "Summary" };

    /** The names that the table columns are found by: the headers */
    public static final String[] names = HEADERS;

    public ColumnDefinitions(String name, int width, int alignment, int modelIndex) {
        super(name, width, alignment, modelIndex);
    }

    /**
     * The kind of a task sheet model column: {@link ColumnTypes#NAME} for the name,
     * {@link ColumnTypes#DATE} for start and finish, {@link ColumnTypes#PLAIN} for the others.
     */
    public static int typeOf(int column) {
        // The cases are model indexes into HEADERS: 1 is "Task Name", 4 and 5 are "Start" and
        // "Finish". Reordering HEADERS needs these cases changed with it.
        switch (column) {
            case 1:
                return ColumnTypes.NAME;
            case 4:
            case 5:
                return ColumnTypes.DATE;
            default:
                return ColumnTypes.PLAIN;
        }
    }
}
