package com.brabeza.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

import com.brabeza.Record;
import com.brabeza.spv.ViewTable;

/**
 * A click on a cell of the activity table selects the task of its row in the other views.
 */
public class CellClickHandler
{
    /** Flag that only guards branches that never run and stays 0. */
    public static int flag = 0;

    public static void handleClick(MouseEvent event)
    {
        if (!(event.getSource() instanceof JTable))
        {
            return;
        }
        JTable table = (JTable) event.getSource();
        // rowAtPoint gives -1 for a point outside every row, so such a click returns before the
        // model is read.
        int row = table.rowAtPoint(event.getPoint());
        if (row < 0 || !(table.getModel() instanceof ViewTable))
        {
            return;
        }
        ViewTable model = (ViewTable) table.getModel();
        Record record = model.getRow(model.rowIndexAt(row));
        // A row without a record selects nothing.
        if (record != null)
        {
            SPVFrame.performAction(5, record);
        }
    }
}
