package com.brabeza;

import java.util.LinkedList;
import java.util.List;

/**
 * The subtasks of a record (field 9), in schedule order.
 */
public class ChildList {
    private final LinkedList<ChildEntry> entries = new LinkedList<>();

    void add(Record child) {
        // Appends, so entries keep the order add was called in.
        entries.add(new ChildEntry(child));
    }

    /**
     * @return the entries, one per subtask
     */
    public List<ChildEntry> getEntries() {
        // Returns the live list, not a copy, so changes made through it show in this ChildList.
        return entries;
    }

    /**
     * @return the number of subtasks
     */
    public int size() {
        return entries.size();
    }
}
