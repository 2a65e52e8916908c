package com.brabeza.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.brabeza.Record;

/**
 * The selection state of the activity table's records, in row order.
 * <p>
 * Each record is either in the selection set or not (<code>set</code>,
 * <code>contains</code>, <code>selectAll</code>, <code>clearAll</code>), and a
 * record with sub items is either selected, i.e. expanded, or collapsed
 * (<code>select</code>, <code>toggle</code>, <code>isSelected</code>). A row is
 * shown when its record is in the set and none of its ancestors is collapsed.
 */
public class Selection {

    /** the state of one record */
    private static class Entry {
        final Record record;
        boolean included = true;
        /**
         * A new record starts in the selection set and expanded.
         */
        boolean expanded = true;

        Entry(Record record) {
            this.record = record;
        }
    }

    /** the records in row order */
    private final List<Entry> entries = new ArrayList<>();

    /** lookup of the entries by record id */
    private final HashMap<Integer, Entry> byId = new HashMap<>();

    /** position of the record added or touched last: new records go after it */
    private int last = -1;

    /**
     * Append a record
     * 
     * @param record the record
     * @param expanded <code>true</code> if its sub items are shown
     */
    public void add(Record record, boolean expanded) {
        // A record already known keeps its row; only its flags are set, and last moves to it.
        Entry e = byId.get(record.getId());
        if (e == null) {
            e = new Entry(record);
            entries.add(e);
            byId.put(record.getId(), e);
            // Appended records go at the end, whatever last was before.
            last = entries.size() - 1;
        } else {
            // A linear search over the rows.
            last = entries.indexOf(e);
        }
        e.included = true;
        e.expanded = expanded;
    }

    /**
     * Add a record to the selection set, expanded; a record not yet known is
     * placed after the record added last
     * 
     * @param record the record
     */
    public void add(Record record) {
        Entry e = byId.get(record.getId());
        if (e == null) {
            e = new Entry(record);
            // The new record goes right after last and becomes last, so several adds in a row keep
            // their order. With last = 2 and five rows it lands at 3 and the old rows 3 and 4 move
            // down one. Since last starts at -1, the first record goes to row 0.
            last = Math.min(last + 1, entries.size());
            entries.add(last, e);
            // byId maps to entries, not positions, so inserting a row leaves the lookup valid.
            byId.put(record.getId(), e);
        } else {
            last = entries.indexOf(e);
        }
        e.included = true;
        e.expanded = true;
    }

    /**
     * Add a record to the selection set or remove it
     * 
     * @param key record id
     * @param enabled <code>true</code> to add
     */
    public void set(Integer key, boolean enabled) {
        // Unknown ids are ignored here and in setExpanded and toggle.
        Entry e = byId.get(key);
        if (e != null) {
            e.included = enabled;
        }
    }

    /**
     * Expand or collapse a record
     * 
     * @param key record id
     * @param state <code>true</code> to expand
     */
    public void setExpanded(Integer key, boolean state) {
        Entry e = byId.get(key);
        if (e != null) {
            e.expanded = state;
        }
    }

    /**
     * Expand a collapsed record, collapse an expanded one
     * 
     * @param key record id
     */
    public void toggle(Integer key) {
        Entry e = byId.get(key);
        if (e != null) {
            e.expanded = !e.expanded;
        }
    }

    /**
     * @param key record id
     * @return <code>true</code> if the record is expanded
     */
    public boolean isExpanded(Integer key) {
        Entry e = byId.get(key);
        // An unknown record counts as collapsed.
        return (e != null) && e.expanded;
    }

    /**
     * @param key record id
     * @return <code>true</code> if the record is in the selection set
     */
    public boolean contains(Integer key) {
        Entry e = byId.get(key);
        return (e != null) && e.included;
    }

    /**
     * Put every record in the selection set and expand it
     */
    public void selectAll() {
        // Unlike clearAll, this resets expansion as well.
        for (Entry e : entries) {
            e.included = true;
            e.expanded = true;
        }
    }

    /**
     * Remove every record from the selection set
     */
    public void clearAll() {
        // Expansion flags are kept, so a record put back later shows its sub items as before.
        for (Entry e : entries) {
            e.included = false;
        }
    }

    /**
     * @return one flag per record, in row order: <code>true</code> if its row is shown
     */
    public boolean[] getFlags() {
        boolean[] flags = new boolean[entries.size()];
        for (int i = 0; i < flags.length; i++) {
            Entry e = entries.get(i);
            // A record's own collapse hides only its descendants, never its own row.
            flags[i] = e.included && !isHidden(e.record);
        }
        return flags;
    }

    /**
     * @param record a record
     * @return <code>true</code> if one of its ancestors is collapsed
     */
    private boolean isHidden(Record record) {
        Record parent = record.getParent();
        while (parent != null) {
            Entry e = byId.get(parent.getId());
            // Only expansion counts: an ancestor that is collapsed hides the row even when it is
            // outside the selection set. An ancestor with no entry counts as expanded.
            if ((e != null) && !e.expanded) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
