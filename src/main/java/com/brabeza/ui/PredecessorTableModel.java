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
 * The predecessors of the task shown in the details tab: ID, name and link type;
 * column 3 (not shown) holds the predecessor's unique ID.
 */
class PredecessorTableModel extends AbstractTableModel {

    /**
     * Only three names, so a table shows three columns; column 3 is reached only through
     * getValueAt.
     */
    private static final String[] columnNames = {"ID", "Name", "Link"};

    private final Vector<Relation> rows = new Vector<Relation>();

    PredecessorTableModel(TableModelListener listener) {
        addTableModelListener(listener);
    }

    /**
     * Shows the predecessors of the given task.
     */
    void setRecord(Record record) {
        // The rows are cleared first, so a null or non-task record leaves the table empty.
        rows.clear();

        if (record instanceof TaskItem) {
            List<Relation> links = links(((TaskItem) record).getTask());

            if (null != links) {
                for (Relation link : links) {
                    // Links without a target task are dropped, so getValueAt can use the task
                    // without a null check.
                    if (accepts(link.getTargetTask())) {
                        rows.add(link);
                    }
                }
            }
        }

        fireTableDataChanged();
    }

    /**
     * @return the links that this table lists
     */
    List<Relation> links(Task task) {
        // This and accepts are package-private and not final, so a subclass can list other links
        // with the same columns.
        return task.getPredecessors();
    }

    /**
     * @return whether a predecessor is listed
     */
    boolean accepts(Task predecessor) {
        return null != predecessor;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        // Header texts go through Config.getText, keyed by the English names.
        return Config.getText(columnNames[column]);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // An index outside the rows gives null instead of an exception.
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
                return linkText(link);
            case 3:
                return task.getUniqueID();
            default:
                return null;
        }
    }

    /**
     * The link type, with the lag when there is one, e.g. "FS" or "FS+2.0d".
     */
    static String linkText(Relation link) {
        // A null link type gives an empty text.
        String text = null == link.getType() ? "" : link.getType().toString();
        net.sf.mpxj.Duration lag = link.getLag();

        if (null != lag && lag.getDuration() != 0) {
            // Zero lag adds nothing. Only a positive lag needs the "+", since a negative lag's
            // text carries its own sign.
            text += (lag.getDuration() > 0 ? "+" : "") + lag;
        }

        return text;
    }
}
