package com.brabeza;

import java.util.LinkedList;

/**
 * One task of the open schedule. {@link #getValue(int)} answers the fields
 * that {@link ActionCodes} lists; the links to other records (parent,
 * subtasks, predecessors, successors) and the assignments are set by the
 * loader ({@link FilterValueProvider#load(java.io.File)}).
 */
public class Record {

    /**
     * There is one slot per field number. A field outside 0 to COUNT - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final Object[] values = new Object[ActionCodes.COUNT];
    private Record parent = null;
    private final LinkedList<Record> subItems = new LinkedList<>();
    private final LinkedList<Record> predecessors = new LinkedList<>();
    private final LinkedList<Record> successors = new LinkedList<>();
    private final LinkedList<TimelineBlock> blocks = new LinkedList<>();
    private MPXDescriptor descriptor = null;
    private String key = null;
    private boolean expanded = true;

    Record() {
    }

    /**
     * @param field field number (0 - 219, see {@link ActionCodes})
     * @return the field's value, <code>null</code> when the task has none
     */
    public Object getValue(int field) {
        return values[field];
    }

    /**
     * Change a field's value (the entry form changes 2 start, 3 finish,
     * 4 duration and 5 percent complete).
     *
     * @param field field number (0 - 219)
     * @param value the new value
     */
    public void setValue(int field, Object value) {
        values[field] = value;
    }

    /**
     * @return the unique id of the task (field 181)
     */
    public int getId() {
        // Throws NullPointerException when field 181 is unset.
        return ((Integer) values[181]).intValue();
    }

    /**
     * @return the task's key: its GUID, or its unique id when it has none
     */
    public String getKey() {
        return key;
    }

    void setKey(String key) {
        this.key = key;
    }

    /**
     * @return <code>true</code> when the task has subtasks
     */
    public boolean hasSubItems() {
        return !subItems.isEmpty();
    }

    /**
     * @return the subtasks (field 9), <code>null</code> when there are none
     */
    public ChildList getChildren() {
        return (ChildList) values[9];
    }

    /**
     * @return the summary task above this one, <code>null</code> at the top
     */
    public Record getParent() {
        return parent;
    }

    /**
     * @return the subtasks, <code>null</code> when there are none
     */
    public LinkedList<Record> getSubItems() {
        // Returns the live list, so a caller's change to it changes this record.
        return subItems.isEmpty() ? null : subItems;
    }

    /**
     * @return the tasks this one follows
     */
    LinkedList<Record> getPredecessors() {
        return predecessors;
    }

    /**
     * @return the tasks that follow this one
     */
    LinkedList<Record> getSuccessors() {
        return successors;
    }

    /**
     * @return unique ids of the predecessors (field 188)
     */
    @SuppressWarnings("unchecked")
    public LinkedList<Integer> getPredecessorIds() {
        return (LinkedList<Integer>) values[188];
    }

    /**
     * @return the assignments of the task
     */
    public LinkedList<TimelineBlock> getBlocks() {
        return blocks;
    }

    /**
     * @return notes and attachments, empty for a task without any
     */
    public MPXDescriptor getDescriptor() {
        return descriptor;
    }

    void setDescriptor(MPXDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Expand a collapsed task or collapse an expanded one.
     *
     * @return this record
     */
    public Record toggleExpanded() {
        expanded = !expanded;
        return this;
    }

    /**
     * Set a field while the schedule is read.
     */
    void put(int field, Object value) {
        // Writes the slot directly. Subclasses that override setValue, such as TaskItem, skip
        // their side effects here.
        values[field] = value;
    }

    void setParent(Record parent) {
        this.parent = parent;
        // The child goes into both subItems and the ChildList in field 9, so the two stay in the
        // same order. A second call adds it twice, and the old parent keeps it.
        if (parent != null) {
            parent.subItems.add(this);
            ChildList children = (ChildList) parent.values[9];
            if (children == null) {
                // Field 9 stays null until the first child arrives, so getChildren returns null
                // for a task without subtasks.
                children = new ChildList();
                parent.put(9, children);
            }
            children.add(this);
        }
    }

    void addPredecessor(Record predecessor) {
        // Both directions are linked, so one call fills the successors of the predecessor too.
        predecessors.add(predecessor);
        predecessor.successors.add(this);
    }

    void addBlock(TimelineBlock block) {
        blocks.add(block);
    }

    @Override
    public String toString() {
        // Shows field 1, or "null" when it is unset.
        return String.valueOf(values[1]);
    }
}
