package com.brabeza.ui;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Vector;

import com.brabeza.Record;
import com.brabeza.TimelineBlock;

/**
 * Which tasks of the task sheet are expanded, and from that which rows of the sheet
 * (tasks and their assignment rows, as {@link ResultTableModel#getRows()} lists them) show.
 * A task's rows show while every task above it is expanded; a task's assignment rows
 * show while the task shows and is expanded.
 */
public class ExpansionState {
    private final boolean expandedAtFirst;
    private final LinkedHashMap<Integer, Record> records = new LinkedHashMap<>();
    private final HashSet<Integer> toggled = new HashSet<>();
    private boolean built = false;

    /**
     * @param expanded whether the tasks start expanded
     */
    public ExpansionState(boolean expanded) {
        this.expandedAtFirst = expanded;
    }

    /** Adds a task of the sheet; the first add after a build starts the tasks anew. */
    public void add(Record record) {
        // The tasks of one build stay until the next sheet starts being added.
        if (built) {
            records.clear();
            built = false;
        }
        records.put(record.getId(), record);
    }

    /** Ends the adding: the tasks that were toggled before and are gone are forgotten. */
    public void build() {
        // Toggles of tasks still on the sheet survive a rebuild; a task that comes back after
        // being gone starts from the default.
        toggled.retainAll(records.keySet());
        built = true;
    }

    /** Expands a collapsed task, collapses an expanded one. */
    public void toggle(Integer id) {
        if (!toggled.remove(id)) {
            toggled.add(id);
        }
    }

    /** True while the task with this id is expanded. */
    public boolean isExpanded(Integer id) {
        // A toggle flips the default: with tasks expanded at first, a toggled id is collapsed.
        return expandedAtFirst != toggled.contains(id);
    }

    /**
     * For each row of the sheet, whether it shows.
     */
    public boolean[] getVisibility() {
        Vector rows = ResultTableModel.getRows();
        boolean[] visible = new boolean[rows.size()];
        for (int i = 0; i < visible.length; i++) {
            Object row = rows.elementAt(i);
            if (row instanceof Record) {
                visible[i] = isShown((Record) row);
            } else if (row instanceof TimelineBlock) {
                Record record = ((TimelineBlock) row).getRecord();
                // An assignment row needs its own task expanded as well as shown.
                visible[i] = isShown(record) && isExpanded(record.getId());
            }
        }
        return visible;
    }

    // a task shows while each task of the sheet above it is expanded
    private boolean isShown(Record record) {
        for (Record parent = record.getParent(); parent != null; parent = parent.getParent()) {
            // A parent that is not on the sheet never hides its children.
            if (records.containsKey(parent.getId()) && !isExpanded(parent.getId())) {
                return false;
            }
        }
        return true;
    }
}
