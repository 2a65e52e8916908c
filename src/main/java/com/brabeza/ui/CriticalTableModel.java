package com.brabeza.ui;

import javax.swing.event.TableModelListener;

import net.sf.mpxj.Task;

/**
 * The predecessors of the task shown in the details tab that lie on the critical path.
 */
class CriticalTableModel extends PredecessorTableModel {

    CriticalTableModel(TableModelListener listener) {
        super(listener);
    }

    @Override
    boolean accepts(Task predecessor) {
        // Null is rejected before getCritical is called; otherwise getCritical decides.
        return null != predecessor && predecessor.getCritical();
    }
}
