package com.brabeza.ui;

import com.brabeza.Record;

/**
 * Told by ListenerRegistry when the selected record changes.
 */
public interface Listener {

    /**
     * @param record the newly selected record
     */
    void recordChanged(Record record);
}
