package com.brabeza.ui;

import java.util.List;

import javax.swing.event.TableModelListener;

import net.sf.mpxj.Relation;
import net.sf.mpxj.Task;

/**
 * The successors of the task shown in the details tab: ID, name and link type;
 * column 3 (not shown) holds the successor's unique ID.
 */
class SuccessorTableModel extends PredecessorTableModel {

    SuccessorTableModel(TableModelListener listener) {
        super(listener);
    }

    @Override
    List<Relation> links(Task task) {
        // Only the relation list differs; the columns, including the hidden column 3, come from
        // PredecessorTableModel.
        return task.getSuccessors();
    }
}
