package com.brabeza;

import java.util.Date;

import net.sf.mpxj.ResourceAssignment;

/**
 * A resource assignment of a task: a row under the task in the task sheet.
 */
public class TimelineBlock {
    /**
     * All fields are final, so a block does not change once built; the Date objects are kept as
     * passed, not copied.
     */
    private final Record record;
    private final DataEntry resource;
    private final Date startDate;
    private final Date endDate;
    private final Duration work;
    private final ResourceAssignment assignment;

    /**
     * The dates and work are stored as given; nothing here reads them from the assignment.
     */
    TimelineBlock(Record record, DataEntry resource, ResourceAssignment assignment, Date startDate, Date endDate,
            Duration work) {
        this.record = record;
        this.resource = resource;
        this.assignment = assignment;
        this.startDate = startDate;
        this.endDate = endDate;
        this.work = work;
    }

    /**
     * @return the task
     */
    public Record getRecord() {
        return record;
    }

    /**
     * @return the assigned resource
     */
    public DataEntry getResource() {
        return resource;
    }

    /**
     * @return what a click on the row goes to: the resource
     */
    public Object getTarget() {
        // Same object as getResource(): a click leads to the resource, not to the task.
        return resource;
    }

    /**
     * @return the work of the assignment as text ("" when none), shown in the task sheet's work column
     */
    public String getWorkText() {
        // A missing work shows as an empty cell rather than as "null".
        return (work != null) ? work.toString() : "";
    }

    /**
     * @return start of the assignment
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * @return finish of the assignment
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * @return work of the assignment, <code>null</code> when none
     */
    public Duration getWork() {
        return work;
    }

    /**
     * @return the MPXJ assignment
     */
    public ResourceAssignment getAssignment() {
        return assignment;
    }
}
