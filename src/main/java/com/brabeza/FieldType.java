package com.brabeza;

/**
 * The kind of value a record field holds (see {@link ActionCodes}).
 */
public enum FieldType {
    /** text */
    STRING,
    /** whole number */
    INTEGER,
    /** number, cost or percentage */
    NUMBER,
    /** java.util.Date */
    DATE,
    /** {@link Duration} */
    DURATION,
    /** Boolean flag */
    BOOLEAN,
    /** {@link Priority} */
    PRIORITY,
    /** {@link Kind} */
    KIND,
    /** {@link ChildList} */
    CHILDREN,
    /** list of unique ids of linked records */
    IDS,
    /** shown by an icon, no value in the record */
    ICON
}
