package com.brabeza.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.Column;
import com.brabeza.ColumnInfo;
import com.brabeza.Record;
import com.brabeza.spv.ViewTable;

/**
 * The activity table: a JTable over a ViewTable. Model column 1 is the tree
 * column, whose icon expands and collapses a task; a click on a cell opens what
 * the cell points to (RowActions). The table maps its view columns to the
 * model's and gives the column descriptions to its cell renderers.
 */
public class SortableTable extends JTable {

    /** indentation of one outline level in the tree column, as TableMouseHandler hit-tests it */
    static final int LEVEL_INDENT = 10;

    /** model column of the tree column */
    static final int TREE_COLUMN = 1;

    /** model column shown as an icon */
    static final int ICON_COLUMN = 190;

    /** the model */
    private final ViewTable viewTable;

    /**
     * Create the activity table over a model and install its renderers and
     * mouse handler
     * 
     * @param model the activity table model
     */
    public SortableTable(ViewTable model) {
        // The JTable creates its columns from the model here, so setupColumns finds them.
        super(model);
        viewTable = model;
        // Resizing is off so the widths taken from the model are kept; wide tables scroll
        // sideways.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // One row at a time, as showRecord selects a single row.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);
        // The model hears of column moves and resizes.
        getColumnModel().addColumnModelListener(model);
        // Only the columns present now get these widths and renderers.
        setupColumns();

        TableMouseHandler mouseHandler = new TableMouseHandler(new TableHost(this));
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);

        // an expanded or collapsed row changes the rows shown
        ActionLog.getInstance().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // The event source must be a Record, or the cast fails.
                refresh((Record) e.getSource());
            }
        });
    }

    /**
     * Set the widths and renderers of the columns from the model's columns
     */
    private void setupColumns() {
        ColumnModel columns = new ColumnModel() {
            public Column getColumn(int column) {
                // The view index is converted on each call, so renderers follow columns the user
                // has moved.
                return viewTable.getColumn(convertColumnIndexToModel(column));
            }
        };
        AlignedCellRenderer cellRenderer = new DateCellRenderer(columns);
        TreeCellRenderer treeRenderer = new TreeCellRenderer(columns);
        IconCellRenderer iconRenderer = new IconCellRenderer(this);
        TableColumnModel cm = getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn tc = cm.getColumn(i);
            int index = tc.getModelIndex();
            tc.setPreferredWidth(viewTable.getColumn(index).getWidth());
            if (index == TREE_COLUMN) {
                tc.setCellRenderer(treeRenderer);
            } else if (index == ICON_COLUMN) {
                tc.setCellRenderer(iconRenderer);
            } else {
                tc.setCellRenderer(cellRenderer);
            }
        }
    }

    /**
     * @return the activity table model
     */
    public ViewTable getTableModel() {
        return viewTable;
    }

    /**
     * @return the identifier of the table column of the tree column (model column 1)
     */
    public String getTreeColumnId() {
        TableColumnModel cm = getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn tc = cm.getColumn(i);
            if (tc.getModelIndex() == TREE_COLUMN) {
                // The identifier must be a String, or the cast fails.
                return (String) tc.getIdentifier();
            }
        }
        // The tree column is not in view: fall back to the model's name for it.
        return viewTable.getColumnName(TREE_COLUMN);
    }

    /**
     * The text of the cell under the pointer in a tooltip column, else the
     * renderer's tooltip
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        Point p = event.getPoint();
        int row = rowAtPoint(p);
        int column = columnAtPoint(p);
        if ((row > -1) && (column > -1)) {
            int index = convertColumnIndexToModel(column);
            // Only columns flagged for tooltips. The cell is rendered to read its text; blank text
            // or a non-label renderer falls back to the default.
            if (Column.hasTooltip(ColumnInfo.get(index).getFlag())) {
                Component c = prepareRenderer(getCellRenderer(row, column), row, column);
                if (c instanceof JLabel) {
                    String text = ((JLabel) c).getText();
                    if (StringDecoder.isValid(text)) {
                        return text;
                    }
                }
            }
        }
        return super.getToolTipText(event);
    }

    /**
     * Show the rows after the model's records or visible rows changed, keeping
     * the selected record selected
     */
    public void refresh() {
        // A JTable drops its row selection on a full data change, so the record is read first and
        // selected again afterwards.
        Record current = viewTable.getSelectedRecord();
        viewTable.fireTableDataChanged();
        if (current != null) {
            showRecord(current, false);
        }
    }

    /**
     * Show the rows after a record was expanded or collapsed, and select it
     * 
     * @param record the record
     */
    private void refresh(Record record) {
        viewTable.fireTableDataChanged();
        // The record that was expanded or collapsed becomes the selected one, whether or not it
        // was before.
        showRecord(record, false);
    }

    /**
     * Select a record's row without telling the other views. A record whose
     * row is hidden (collapsed or filtered out) becomes the model's selected
     * record only.
     * 
     * @param record the record
     * @param scroll <code>true</code> to scroll its row into view
     */
    public void showRecord(Record record, boolean scroll) {
        int index = viewTable.indexOfId(record.getId());
        // A record the model does not hold changes nothing.
        if (index < 0) {
            return;
        }
        // The model's selection is set even when the row turns out to be hidden.
        viewTable.setSelectedIndex(index);
        // brings the visible rows up to date
        viewTable.getRowCount();
        int row = viewTable.visiblePosition(index);
        // A collapsed or filtered-out row leaves the table with no selection.
        if (row < 0) {
            clearSelection();
            return;
        }
        // This is -1 when the tree column is not in view; the Math.max below then scrolls by the
        // first column.
        int column = convertColumnIndexToView(TREE_COLUMN);
        setRowSelectionInterval(row, row);
        if (scroll) {
            scrollRectToVisible(getCellRect(row, Math.max(column, 0), true));
        }
    }

    /**
     * Aligned cells, with dates in the preferred date format.
     */
    private static class DateCellRenderer extends AlignedCellRenderer {

        DateCellRenderer(ColumnModel model) {
            super(model);
        }

        @Override
        protected void setValue(Object value) {
            if (value instanceof Date) {
                // The preferred format is fetched on every render, so a changed format shows at
                // the next repaint.
                setText(DateFormats.getDateFormat().format((Date) value));
            } else {
                super.setValue(value);
            }
        }
    }

    /**
     * The tree column: the task name indented by its outline level, after the
     * expand or collapse button of a task with sub tasks.
     */
    private class TreeCellRenderer extends AlignedCellRenderer {

        TreeCellRenderer(ColumnModel model) {
            super(model);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // A view row is mapped to the model's record index before the model is queried.
            int index = viewTable.rowIndexAt(row);
            Object level = viewTable.getCellValue(index, 8);
            // Model column 8 holds the outline level. Level 3 indents 30 pixels; a value that is
            // not an Integer gives no indent.
            int indent = (level instanceof Integer) ? ((Integer) level).intValue() * LEVEL_INDENT : 0;
            if (viewTable.hasDetails(index)) {
                setIcon(viewTable.isRowExpanded(index) ? Icons.expandedIcon : Icons.collapsedIcon);
            } else {
                // The blank icon keeps names in line with the rows that have a button.
                setIcon(Icons.blankIcon);
            }
            // An empty left inset of indent pixels, outside whatever border the superclass set.
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, indent, 0, 0),
                getBorder()));
            return this;
        }
    }
}
