/*
 * Lists the resource assignments of one task as table rows. setRecord or clear rebuilds the row
 * list and then fires a full data change, which reaches the listener given to the constructor.
 * getValueAt reads each cell from the assignment or from its resource.
 */
package com.brabeza.ui;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;

import com.brabeza.Record;
import com.brabeza.TaskItem;

/**
 * The resources assigned to the task shown in the details tab: ID, name and units;
 * column 3 (not shown) holds the resource's unique ID.
 */
class ResourceTableModel extends AbstractTableModel {

    private static final String[] columnNames = {"ID", "Resource", "Units"};

    /**
     * Only assignments with a resource are kept, so getValueAt can read the resource without a
     * null check.
     */
    private final Vector<ResourceAssignment> rows = new Vector<ResourceAssignment>();

    ResourceTableModel(TableModelListener listener) {
        addTableModelListener(listener);
    }

    /**
     * Removes all rows.
     */
    void clear() {
        rows.clear();
        fireTableDataChanged();
    }

    /**
     * Shows the resources assigned to the given task.
     */
    void setRecord(Record record) {
        // A record that is not a TaskItem, or a task with no assignments, leaves the table empty,
        // and the change still fires.
        rows.clear();

        if (record instanceof TaskItem) {
            List<ResourceAssignment> assignments = ((TaskItem) record).getTask().getResourceAssignments();

            if (null != assignments) {
                for (ResourceAssignment assignment : assignments) {
                    if (null != assignment.getResource()) {
                        rows.add(assignment);
                    }
                }
            }
        }

        fireTableDataChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return Config.getText(columnNames[column]);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // A row outside the list gives null rather than an index exception.
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            return null;
        }

        ResourceAssignment assignment = rows.get(rowIndex);
        Resource resource = assignment.getResource();

        switch (columnIndex) {
            case 0:
                return resource.getID();
            case 1:
                return resource.getName();
            case 2: {
                Number units = assignment.getUnits();
                // Units are rounded to a whole percent, so 50.4 shows as "50%" and 50.5 as "51%".
                // Missing units show as an empty cell.
                return null == units ? "" : Math.round(units.doubleValue()) + "%";
            }
            case 3:
                return resource.getUniqueID();
            default:
                return null;
        }
    }
}
