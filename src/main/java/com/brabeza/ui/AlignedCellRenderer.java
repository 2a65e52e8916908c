/*
 * Renders table cells with the horizontal alignment that the ColumnModel gives each column, shows
 * column 1's value as its tooltip, and blanks columns 5 to 8 while AppUtil reports dirty data. As
 * a mouse listener it forwards left-button action clicks to CellClickHandler and restores the
 * frame cursor when the pointer leaves. Rendering reads and may increment the shared static
 * CellClickHandler.flag, so painting cells can change that counter.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The Class AlignedCellRenderer.
 */
public class AlignedCellRenderer extends DefaultTableCellRenderer implements MouseListener {

    /**
     * Instantiates a new aligned cell renderer.
     * 
     * @param model the column model
     */
    public AlignedCellRenderer(final ColumnModel model) {
        columnModel = model;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

        // The counter is read before rendering, and both the column-1 branch and the increment at
        // the end use this value rather than any later one.
        final int flag = CellClickHandler.flag;
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // One component is reused for every cell, so the previous cell's icon and tooltip are
        // cleared here; otherwise they would carry over.
        setIcon(null);
        setToolTipText(null);
        setHorizontalAlignment(columnModel.getColumn(column).getAlignment().getSwingValue());
        
        switch (column) {
            case 1:
                setToolTipText((String) value);
                // Column 1 stops here only while the counter is 0; otherwise it also goes through
                // the dirty check below.
                if (flag == 0) {
                    break;
                }
                // falls through to the dirty check
            case 5:
            case 6:
            case 7:
            case 8:
                // Dirty data blanks the cell and returns early, so the counter is not incremented
                // for that paint.
                if (AppUtil.isDirty()) {
                    setText("");
                    return this;
                }
                break;
            default:
                break;
        }
        // With checkFlag set, each paint that is not blanked advances the counter, so a read value
        // of 0 is stored back as 1.
        if (SPVFrame.checkFlag)
            CellClickHandler.flag = flag + 1;

        return this;
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(final MouseEvent mouseEvent) {

        if (SPVFrame.isActionClick(mouseEvent) && mouseEvent.getButton() == MouseEvent.BUTTON1) {
            CellClickHandler.handleClick(mouseEvent);
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(final MouseEvent mouseEvent) {

    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(final MouseEvent event) {

        SPVFrame.restoreCursor(true);
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(final MouseEvent mouseEvent) {

    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(final MouseEvent mouseEvent) {

        if (SPVFrame.isActionClick(mouseEvent) && mouseEvent.getButton() == MouseEvent.BUTTON1) {
            CellClickHandler.handleClick(mouseEvent);
        }
    }

    /** The column model. */
    ColumnModel columnModel = null;
}
