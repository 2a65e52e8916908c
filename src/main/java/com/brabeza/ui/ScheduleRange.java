package com.brabeza.ui;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import com.brabeza.Record;

/**
 * The span of the open schedule: from the earliest start to the latest finish of its tasks.
 * With no schedule open, or no dated task, the span is empty and lies at the present time.
 */
public class ScheduleRange {

    public static Date getStart() {
        Date start = null;
        for (Record record : records()) {
            // Only Date values count; a record whose column 2 is empty or holds anything else is
            // skipped.
            Object value = record.getValue(2);
            if (value instanceof Date && (start == null || ((Date) value).before(start))) {
                start = (Date) value;
            }
        }
        // With no dated task the span starts now, so callers never get null.
        return start != null ? start : new Date();
    }

    public static Date getEnd() {
        Date end = null;
        for (Record record : records()) {
            Object value = record.getValue(3);
            if (value instanceof Date && (end == null || ((Date) value).after(end))) {
                end = (Date) value;
            }
        }
        // With no finish date the span ends where it starts, so it is empty but never null.
        return end != null ? end : getStart();
    }

    // the tasks of the open schedule; none while no main window is up
    private static List<Record> records() {
        SPVFrame frame = SPVFrame.getInstance();
        return frame == null ? new LinkedList<Record>() : frame.getRecords();
    }
}
