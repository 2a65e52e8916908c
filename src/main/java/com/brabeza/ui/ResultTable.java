/*
 * Shows the controller's result source as a JTable over a ScheduleTableModel, with columns built
 * by hand from the model's ColumnInfo entries and all sharing one HighlightRenderer. The
 * constructor runs setup, which creates the model and renderer, and rebuildColumns must then be
 * called to add any columns, since automatic column creation is off. copySelection puts a
 * rectangular selection on the system clipboard as tab-separated text. Releasing a mouse button
 * over the table clears the selection of the controller's table.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * The Class ResultTable.
 */
public class ResultTable extends JTable implements MouseListener {
    
    /**
     * Instantiates a new result table.
     * 
     * @param resultPanel the result panel
     */
    public ResultTable(final TableController resultPanel) {
        
        parent = resultPanel;
        source = resultPanel.getSource();
        // setup does not use columns, so the vector may be created after it.
        this.setup();
        columns = new Vector<TableColumn>();
    }
    
    /**
     * Setup.
     */
    public void setup() {
        
        model = new ScheduleTableModel((ResultTableModel) source);
        setAutoCreateColumnsFromModel(false);
        setModel(model);
        setRowHeight(19);
        setGridColor(AppUtil.LIGHT_GRAY);
        setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        // Each column keeps its ColumnInfo width, and the table scrolls sideways instead of
        // shrinking the columns.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // With both row and column selection on, the selected cells are those whose row and column
        // are both selected.
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);
        cellRenderer = new HighlightRenderer(model);
        addMouseListener(this);
    }
    
    /**
     * Rebuild columns.
     * 
     * @param viewStyle the view style
     */
    public void rebuildColumns(int viewStyle) {
        
        final boolean flag = ResultSource.flag;
        // The view mode is set first so that getColumnCount and getColumnInfo below describe the
        // new style.
        model.setViewMode(viewStyle);
        
        for (int i = 0; i < columns.size(); i++) {
            TableColumn column = columns.elementAt(i);
            // Columns are looked up again by identifier; JTable.getColumn throws
            // IllegalArgumentException if one is no longer present.
            TableColumn removeColumn = getColumn(column.getIdentifier());
            removeColumn(removeColumn);
            // With ResultSource.flag set, each loop here stops after its first column and the
            // vector is not cleared.
            if (flag)
                break;
        }
        if (!flag)
            columns.removeAllElements();
        
        for (int i = 0; i < model.getColumnCount(); i++) {
            ColumnInfo info = model.getColumnInfo(i);
            // The model index, the width and the shared renderer come from ColumnInfo; the editor
            // is null.
            TableColumn column = new TableColumn(info.modelIndex, info.width, cellRenderer, null);
            column.setIdentifier(info.identifier);
            columns.add(column);
            addColumn(column);
            if (flag)
                return;
        }
        this.revalidate();
        repaint();
    }
    
    /**
     * Copy selection.
     */
    public void copySelection() {
        
        final boolean flag = ResultSource.flag;
        StringBuffer buffer = new StringBuffer();
        int numcols = getSelectedColumnCount();
        int numrows = getSelectedRowCount();
        int[] rowsselected = getSelectedRows();
        int[] colsselected = getSelectedColumns();
        // True only for an unbroken block. Rows {2,3,4} give 4-2 = 2 = numrows-1 and pass, while
        // rows {2,4} give 2 against 1 and fail. The size tests run first, so an empty selection
        // never indexes the arrays.
        boolean consecutive = numrows > 0 && numcols > 0 && numrows-1 == rowsselected[rowsselected.length-1]-rowsselected[0]
                            && numrows == rowsselected.length
                            && numcols-1 == colsselected[colsselected.length-1] - colsselected[0]
                            && numcols == colsselected.length;
        
        if (!consecutive) {
            // A broken or empty selection is logged and the clipboard is left as it was.
            Logger.log(Logger.WARNING, strings);
            return;
        }
        rows:
        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                // Column indices are converted from view to model order; row indices are passed to
                // the model unchanged.
                int dataColumn = convertColumnIndexToModel(colsselected[j]);

                Object object = model.getValueAt(rowsselected[i], dataColumn);
                if (flag)
                    break rows;
                if (object == null) {
                    buffer.append("");
                } else if (!(object instanceof Date)) {
                    buffer.append(object);
                }
                
                if (j < numcols-1)
                    buffer.append("\t");
            }
            // Every row ends with a newline, the last one included.
            buffer.append("\n");
            if (flag) break;
        }
        StringSelection stringSelection = new StringSelection(buffer.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, stringSelection);
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(final MouseEvent arg0) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(final MouseEvent arg0) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(final MouseEvent arg0) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(final MouseEvent arg0) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(final MouseEvent arg0) {
        
        parent.getTable().clearSelection();
    }

    /** The model. */
    ScheduleTableModel model = null;
    
    /** The renderer of the period cells. */
    HighlightRenderer cellRenderer = null;
    
    /** The source. */
    ResultSource source = null;
    
    /** The columns. */
    Vector<TableColumn> columns = null;
    
    /** The parent. */
    private TableController parent = null;
        
    private static final String strings = "Only a block of adjacent cells can be copied.";

    /**
     * Decodes the message shown for a non-contiguous selection.
     * 
     * @return the decoded string
     */
    private static String deobfuscate() {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= "Q\017\005\003,".charAt(i % 5);
        }
        return new String(chars).intern();
    }
}
