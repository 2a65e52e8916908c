package com.brabeza;

/**
 * One entry of a {@link ChildList}: a subtask.
 */
public class ChildEntry {
    private final Record record;

    /**
     * Package-private: only ChildList.add makes entries, one per subtask.
     */
    ChildEntry(Record record) {
        this.record = record;
    }

    /**
     * @return the subtask
     */
    public Record getRecord() {
        return record;
    }
}
