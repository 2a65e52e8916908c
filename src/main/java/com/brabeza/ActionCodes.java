/*
 * Builds a fixed table of 220 field descriptors, one per record field number, filled once by the
 * static initializer and only read after that. Each entry pairs a column name, a value type and
 * the action a click on the field's cell starts. The define calls write entries at explicit
 * indexes, and loops fill numbered families such as Start1–Start10 and Text1–Text30. fromIndex
 * looks an entry up by field number; Column and ColumnInfo read names and action codes from it,
 * and FilterValueProvider.fill stores each record value under the same numbers.
 */
package com.brabeza;

/**
 * The field table: for each of the {@link #COUNT} fields of a {@link Record}
 * its value type, its column name and the action a click on its cell starts.
 */
public final class ActionCodes {

    /**
     * What a click on a cell of the field does.
     */
    public enum ActionCode {
        /** nothing */
        NONE,
        /** select the record the cell refers to */
        OPEN_REFERENCED_ITEM_ACTION_CODE,
        /** move the task sheet and timeline to the cell's date */
        OPEN_CALENDAR_ACTION_CODE,
        /** go to the record in the task sheet */
        OPEN_LINK_ACTION_CODE,
        /** open the file or address the record links to */
        OPEN_FILE_ACTION_CODE
    }

    /** number of fields of a record */
    public static final int COUNT = 220;

    /**
     * Indexed by field number. Every slot from 0 to COUNT-1 must be filled, because ColumnInfo's
     * static block calls getActionCode on each entry; an empty slot would throw a
     * NullPointerException while that class initializes.
     */
    private static final ActionCodes[] FIELDS = new ActionCodes[COUNT];

    static {
        // The indexes here are the numbers that Record.put and Column ids use. The single calls
        // and the loops together cover 0–219 exactly once.
        define(0, "ID", FieldType.INTEGER, ActionCode.NONE);
        define(1, "Name", FieldType.STRING, ActionCode.NONE);
        define(2, "Start", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(3, "Finish", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(4, "Duration", FieldType.DURATION, ActionCode.NONE);
        define(5, "% Complete", FieldType.INTEGER, ActionCode.NONE);
        // A STRING field that still gets an action. ColumnInfo gives every field whose code is not
        // NONE both the ACTION and TOOLTIP flags.
        define(6, "Resource Names", FieldType.STRING, ActionCode.OPEN_LINK_ACTION_CODE);
        define(7, "Summary", FieldType.BOOLEAN, ActionCode.NONE);
        define(8, "Outline Level", FieldType.INTEGER, ActionCode.NONE);
        // Holds a ChildList that setParent fills, not a value put by FilterValueProvider.fill.
        define(9, "Subtasks", FieldType.CHILDREN, ActionCode.OPEN_REFERENCED_ITEM_ACTION_CODE);
        define(10, "WBS", FieldType.STRING, ActionCode.NONE);
        define(11, "Milestone", FieldType.BOOLEAN, ActionCode.NONE);
        define(12, "Outline Number", FieldType.STRING, ActionCode.NONE);
        define(13, "Actual Work", FieldType.DURATION, ActionCode.NONE);
        define(14, "Remaining Work", FieldType.DURATION, ActionCode.NONE);
        define(15, "Baseline Work", FieldType.DURATION, ActionCode.NONE);
        define(16, "Overtime Work", FieldType.DURATION, ActionCode.NONE);
        define(17, "Actual Duration", FieldType.DURATION, ActionCode.NONE);
        define(18, "Remaining Duration", FieldType.DURATION, ActionCode.NONE);
        define(19, "Baseline Duration", FieldType.DURATION, ActionCode.NONE);
        define(20, "Actual Start", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(21, "Actual Finish", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(22, "Baseline Start", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(23, "Baseline Finish", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(24, "% Work Complete", FieldType.INTEGER, ActionCode.NONE);
        define(25, "Priority", FieldType.PRIORITY, ActionCode.NONE);
        define(26, "Cost", FieldType.NUMBER, ActionCode.NONE);
        define(27, "Actual Cost", FieldType.NUMBER, ActionCode.NONE);
        define(28, "Remaining Cost", FieldType.NUMBER, ActionCode.NONE);
        define(29, "Baseline Cost", FieldType.NUMBER, ActionCode.NONE);
        define(30, "Fixed Cost", FieldType.NUMBER, ActionCode.NONE);
        define(31, "Early Start", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(32, "Early Finish", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(33, "Late Start", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(34, "Late Finish", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(35, "Total Slack", FieldType.DURATION, ActionCode.NONE);
        define(36, "Free Slack", FieldType.DURATION, ActionCode.NONE);
        define(37, "Constraint Type", FieldType.STRING, ActionCode.NONE);
        define(38, "Constraint Date", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(39, "Deadline", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(40, "Type", FieldType.STRING, ActionCode.NONE);
        define(41, "Calendar", FieldType.STRING, ActionCode.NONE);
        define(42, "Contact", FieldType.STRING, ActionCode.NONE);
        define(43, "Start Variance", FieldType.DURATION, ActionCode.NONE);
        define(44, "Finish Variance", FieldType.DURATION, ActionCode.NONE);
        define(45, "Duration Variance", FieldType.DURATION, ActionCode.NONE);
        define(46, "Work Variance", FieldType.DURATION, ActionCode.NONE);
        define(47, "Cost Variance", FieldType.NUMBER, ActionCode.NONE);
        define(48, "BCWS", FieldType.NUMBER, ActionCode.NONE);
        define(49, "BCWP", FieldType.NUMBER, ActionCode.NONE);
        define(50, "ACWP", FieldType.NUMBER, ActionCode.NONE);
        define(51, "SV", FieldType.NUMBER, ActionCode.NONE);
        define(52, "CV", FieldType.NUMBER, ActionCode.NONE);
        define(53, "Physical % Complete", FieldType.INTEGER, ActionCode.NONE);
        define(54, "Leveling Delay", FieldType.DURATION, ActionCode.NONE);
        define(55, "Stop", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(56, "Resume", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(57, "Created", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(58, "Subproject File", FieldType.STRING, ActionCode.NONE);
        define(59, "Successors", FieldType.STRING, ActionCode.NONE);
        define(60, "Effort Driven", FieldType.BOOLEAN, ActionCode.NONE);
        define(61, "Estimated", FieldType.BOOLEAN, ActionCode.NONE);
        // Start1–Start10 go to 62–71; i = 1 gives index 62 and i = 10 gives 71, directly after
        // Estimated at 61.
        for (int i = 1; i <= 10; i++) {
            define(61 + i, "Start" + i, FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        }
        define(72, "Fixed Cost Accrual", FieldType.STRING, ActionCode.NONE);
        define(73, "Overtime Cost", FieldType.NUMBER, ActionCode.NONE);
        // Flag1–Flag20 go to 74–93, between Overtime Cost at 73 and Marked at 94.
        for (int i = 1; i <= 20; i++) {
            define(73 + i, "Flag" + i, FieldType.BOOLEAN, ActionCode.NONE);
        }
        define(94, "Marked", FieldType.BOOLEAN, ActionCode.NONE);
        define(95, "Rollup", FieldType.BOOLEAN, ActionCode.NONE);
        define(96, "Hide Bar", FieldType.BOOLEAN, ActionCode.NONE);
        // Four interleaved families of ten each. With i = 10, Finish10 is at 106, Date10 at 116,
        // Duration10 at 126 and Cost10 at 136, so each family ends just before the next one
        // begins.
        for (int i = 1; i <= 10; i++) {
            define(96 + i, "Finish" + i, FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
            define(106 + i, "Date" + i, FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
            define(116 + i, "Duration" + i, FieldType.DURATION, ActionCode.NONE);
            define(126 + i, "Cost" + i, FieldType.NUMBER, ActionCode.NONE);
        }
        define(137, "Notes", FieldType.STRING, ActionCode.NONE);
        define(138, "Summary Progress", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(139, "Recurring", FieldType.BOOLEAN, ActionCode.NONE);
        // Number1–Number10 go to 140–149. Number11–Number20 sit apart at 202–211, filled by the
        // last loop.
        for (int i = 1; i <= 10; i++) {
            define(139 + i, "Number" + i, FieldType.NUMBER, ActionCode.NONE);
        }
        // Text1–Text30 go to 150–179. i = 30 gives 179, just before Kind at 180.
        for (int i = 1; i <= 30; i++) {
            define(149 + i, "Text" + i, FieldType.STRING, ActionCode.NONE);
        }
        // Kind is derived in FilterValueProvider.kind from the milestone, external or subproject
        // flags and the constraint type.
        define(180, "Kind", FieldType.KIND, ActionCode.NONE);
        define(181, "Unique ID", FieldType.INTEGER, ActionCode.NONE);
        define(182, "Activity ID", FieldType.STRING, ActionCode.NONE);
        define(183, "Work", FieldType.DURATION, ActionCode.NONE);
        // Fields 184–187 all open the linked file or address. fillLinks puts the folder in 186, or
        // the whole web or mail address when the link is not a file.
        define(184, "Hyperlink", FieldType.STRING, ActionCode.OPEN_FILE_ACTION_CODE);
        define(185, "Hyperlink Address", FieldType.STRING, ActionCode.OPEN_FILE_ACTION_CODE);
        define(186, "Folder", FieldType.STRING, ActionCode.OPEN_FILE_ACTION_CODE);
        define(187, "File Name", FieldType.STRING, ActionCode.OPEN_FILE_ACTION_CODE);
        // A list of the ids of the record's predecessors, built from getId of each predecessor.
        // Its referenced-item action selects one of them.
        define(188, "Predecessors", FieldType.IDS, ActionCode.OPEN_REFERENCED_ITEM_ACTION_CODE);
        define(189, "Critical", FieldType.BOOLEAN, ActionCode.NONE);
        // fill stores no value for this field, so its cells have nothing from the schedule.
        define(190, "Annotations", FieldType.ICON, ActionCode.NONE);
        define(191, "External Task", FieldType.BOOLEAN, ActionCode.NONE);
        // Outline Code1–10 go to 192–201, and Number11–20 go to 202–211; for example, i = 1 gives
        // Number11 at 202.
        for (int i = 1; i <= 10; i++) {
            define(191 + i, "Outline Code" + i, FieldType.STRING, ActionCode.NONE);
            define(201 + i, "Number" + (10 + i), FieldType.NUMBER, ActionCode.NONE);
        }
        define(212, "GUID", FieldType.STRING, ActionCode.NONE);
        define(213, "Parent ID", FieldType.INTEGER, ActionCode.NONE);
        define(214, "Hyperlink SubAddress", FieldType.STRING, ActionCode.NONE);
        define(215, "Hyperlink ScreenTip", FieldType.STRING, ActionCode.NONE);
        define(216, "Start Slack", FieldType.DURATION, ActionCode.NONE);
        define(217, "Finish Slack", FieldType.DURATION, ActionCode.NONE);
        define(218, "Preleveled Start", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
        define(219, "Preleveled Finish", FieldType.DATE, ActionCode.OPEN_CALENDAR_ACTION_CODE);
    }

    /**
     * These three fields are final and set only by the constructor. Entries are created only by
     * define, so the table does not change after class initialization.
     */
    private final String name;
    private final FieldType fieldType;
    private final ActionCode actionCode;

    private ActionCodes(String name, FieldType fieldType, ActionCode actionCode) {
        this.name = name;
        this.fieldType = fieldType;
        this.actionCode = actionCode;
    }

    /**
     * Overwrites any earlier entry at the same index. An index of COUNT or more throws during
     * static initialization, which leaves the class unusable.
     */
    private static void define(int index, String name, FieldType fieldType, ActionCode actionCode) {
        FIELDS[index] = new ActionCodes(name, fieldType, actionCode);
    }

    /**
     * @param index field number (0 - 219)
     * @return the field's entry
     */
    public static ActionCodes fromIndex(int index) {
        // No range check: an index outside 0–219 throws ArrayIndexOutOfBoundsException.
        // Column.getName passes its id straight through, so column ids must be valid field
        // numbers.
        return FIELDS[index];
    }

    /**
     * @return the column name of the field
     */
    public String getName() {
        return name;
    }

    /**
     * @return the type of the field's value
     */
    public FieldType getFieldType() {
        return fieldType;
    }

    /**
     * @return what a click on the field's cell does
     */
    public ActionCode getActionCode() {
        return actionCode;
    }
}
