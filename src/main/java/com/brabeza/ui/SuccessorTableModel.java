package com.brabeza.ui;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import net.sf.mpxj.Relation;
import net.sf.mpxj.Task;

import com.brabeza.Record;
import com.brabeza.TaskItem;

/**
 * The successors of the task shown in the details tab: ID, name and link type;
 * column 3 (not shown) holds the successor's unique ID.
 */
class SuccessorTableModel extends AbstractTableModel {

    private static final String[] columnNames = {"ID", "Name", "Link"};

    private final Vector<Relation> rows = new Vector<Relation>();

    SuccessorTableModel(TableModelListener listener) {
        addTableModelListener(listener);
    }

    /**
     * Shows the successors of the given task.
     */
    void setRecord(Record record) {
        rows.clear();

        if (record instanceof TaskItem) {
            List<Relation> links = ((TaskItem) record).getTask().getSuccessors();

            if (null != links) {
                for (Relation link : links) {
                    if (null != link.getTargetTask()) {
                        rows.add(link);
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
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            return null;
        }

        Relation link = rows.get(rowIndex);
        Task task = link.getTargetTask();

        switch (columnIndex) {
            case 0:
                return task.getID();
            case 1:
                return task.getName();
            case 2:
                return PredecessorTableModel.linkText(link);
            case 3:
                return task.getUniqueID();
            default:
                return null;
        }
    }
}
