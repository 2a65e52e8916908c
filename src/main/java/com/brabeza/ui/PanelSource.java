package com.brabeza.ui;

import com.brabeza.Record;
import com.brabeza.spv.ViewTable;

/**
 * The record that a timeline box draws.
 */
public class PanelSource {

    private final Record record;

    public PanelSource(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }

    /**
     * @return the record's id (Record.getId)
     */
    public int getRecordId() {
        // The record must not be null; the constructor does not check it.
        return record.getId();
    }

    /**
     * @return whether the record is shown in the activity table (its filter and expansion);
     * every record is active while there is no activity table
     */
    public boolean isActive() {
        var view = SPVFrame.getActivityView();
        ViewTable model = null == view ? null : view.getTableModel();
        // The id is boxed for isSelected. With no activity view or no table model, every record
        // counts as active.
        return null == model || model.isSelected(Integer.valueOf(record.getId()));
    }
}
