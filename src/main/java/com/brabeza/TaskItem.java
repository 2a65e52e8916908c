package com.brabeza;

import java.util.Date;

import net.sf.mpxj.Task;

/**
 * A record read from an MPXJ task.
 */
public class TaskItem extends Record {
    private final Task task;
    private final FilterValueProvider schedule;

    TaskItem(Task task, FilterValueProvider schedule) {
        this.task = task;
        this.schedule = schedule;
    }

    /**
     * Change a field's value; start (2), finish (3), duration (4) and
     * percent complete (5) change the MPXJ task too, so Save As writes them,
     * and mark the schedule changed.
     */
    @Override
    public void setValue(int field, Object value) {
        // The record is updated first, so getValue shows the new value even if the MPXJ setter
        // below throws.
        super.setValue(field, value);
        // Only fields 2 to 5 mark the schedule changed; other fields change this record alone.
        if (field >= 2 && field <= 5) {
            schedule.setDirty(true);
        }
        switch (field) {
        case 2:
            // The value must be a Date, or a ClassCastException is thrown.
            task.setStart(FilterValueProvider.toDateTime((Date) value));
            break;
        case 3:
            task.setFinish(FilterValueProvider.toDateTime((Date) value));
            break;
        case 4:
            // null clears the MPXJ duration; any other value must be a Duration.
            task.setDuration((value != null) ? ((Duration) value).toMpxj() : null);
            break;
        case 5:
            task.setPercentageComplete((Number) value);
            break;
        default:
            break;
        }
    }

    /**
     * @return the MPXJ task
     */
    public Task getTask() {
        return task;
    }
}
