package com.brabeza.ui;

import java.util.List;

import com.brabeza.DataEntry;
import com.brabeza.Record;

/**
 * A view told by ListenerHub when the schedule starts or stops showing, when its rows change and
 * when its resources change.
 */
public interface FilterRefresher {

    /** The schedule starts showing. */
    void onStart();

    /** The schedule stops showing. */
    void onStop();

    /**
     * Rows were added to the shown records.
     * @param trigger the record whose rows were added
     * @param records the records added
     */
    void onUpdate(Record trigger, List<Record> records);

    /**
     * The resources changed.
     * @param entries the changed resources
     */
    void onSelect(List<DataEntry> entries);
}
