package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The task sheet view: the task sheet (a {@link RecordTable}) on the left, its hours grid
 * (a {@link ResultTable}) on the right, scrolled together, and above them the unit combo that
 * chooses the grid's period.
 */
public class TableController extends JPanel implements SPVFrame.View {
    /** The view type of the task sheet */
    public static final int VIEW_TYPE = 2;

    private final RecordTable table;
    private final ResultTable grid;

    public TableController() {
        super(new BorderLayout());
        table = new RecordTable(this);
        grid = new ResultTable(this);
        // Each table gets its own binding, so Ctrl+C copies from whichever table has the focus.
        bindCopy(table, () -> table.copySelection());
        bindCopy(grid, () -> grid.copySelection());

        JScrollPane sheetPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        JScrollPane gridPane = new JScrollPane(grid, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // both tables have the same rows: they scroll together
        gridPane.getVerticalScrollBar().setModel(sheetPane.getVerticalScrollBar().getModel());
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sheetPane, gridPane);
        split.setDividerLocation((int) AppUtil.scaled(480f));

        // The entries' order is the view mode order used by showViewMode and UnitSelector: index 0
        // day, 1 three days, 2 week, 3 month. Reordering them changes the period each entry shows.
        JComboBox<String> unitCombo = new JComboBox<String>(new String[] { "Day", "3 Days", "Week", "Month" });
        unitCombo.addActionListener(new ComboSelectionListener());
        JPanel unitRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        unitRow.add(new JLabel("Period:"));
        unitRow.add(unitCombo);

        add(unitRow, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
        // Registers this view so that UnitSelector.refresh can rebuild the grid's columns; a later
        // TableController replaces it.
        UnitSelector.setController(this);
    }

    // Ctrl+C copies the selected block of cells as text
    private static void bindCopy(JTable target, Runnable copy) {
        // WHEN_FOCUSED means the key only acts on the focused table, so the two bindings never
        // clash.
        target.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ctrl C"), "copy");
        target.getActionMap().put("copy", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // With no selected row or column there is nothing to copy, so the key does
                // nothing.
                if (target.getSelectedRowCount() > 0 && target.getSelectedColumnCount() > 0) {
                    copy.run();
                }
            }
        });
    }

    /** The task sheet. */
    public RecordTable getTable() {
        return table;
    }

    /** The hours grid. */
    public ResultTable getHoursGrid() {
        return grid;
    }

    /** The task sheet's model, whose rows the hours grid follows. */
    public ResultSource getSource() {
        return table.model;
    }

    public int getViewType() {
        return VIEW_TYPE;
    }

    /**
     * Shows the tasks as they were at the start: all expanded.
     */
    public void reset() {
        reload();
    }

    /**
     * Fills both tables with the tasks of the schedule that has been opened.
     */
    public void reload() {
        // The sheet is reloaded first, then the grid's cache is dropped, and only then are the
        // columns rebuilt, because the grid follows the sheet's rows.
        table.model.onDataChanged(SPVFrame.getValueProvider(), null);
        grid.model.invalidateCache(SPVFrame.getValueProvider());
        showViewMode(UnitSelector.getViewMode());
    }

    /**
     * Shows the periods of a view mode in the hours grid: 0 day, 1 three days, 2 week, 3 month.
     */
    void showViewMode(int viewMode) {
        grid.rebuildColumns(viewMode);
        // Month mode (3) labels columns with month and year; the other modes use the application's
        // date pattern.
        SimpleDateFormat format = new SimpleDateFormat(viewMode >= 3 ? "MMM yyyy" : DateFormats.getDateFormat().toPattern());
        TableColumnModel columns = grid.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            TableColumn column = columns.getColumn(i);
            RowData data = grid.model.getColumnData(column.getModelIndex());
            // The column's timestamp is epoch milliseconds held as text; a non-numeric value
            // throws NumberFormatException.
            column.setHeaderValue(format.format(new Date(Long.parseLong(data.timestamp))));
        }
        // The header values changed without a model event, so the header is repainted here.
        grid.getTableHeader().repaint();
        refresh();
    }

    /**
     * Scrolls the hours grid to the period that holds a date (go to date).
     */
    public void showDate(Date date) {
        if (date == null) {
            return;
        }
        // Every column starting at or before the date overwrites found, so the last one wins. With
        // columns in ascending order that is the period holding the date. A date before the first
        // column scrolls nothing.
        int found = -1;
        for (int i = 0; i < grid.getColumnCount(); i++) {
            RowData data = grid.model.getColumnData(grid.convertColumnIndexToModel(i));
            if (Long.parseLong(data.timestamp) <= date.getTime()) {
                found = i;
            }
        }
        if (found > -1) {
            // only sideways: the rows stay where they are
            Rectangle cell = grid.getCellRect(0, found, true);
            Rectangle visible = grid.getVisibleRect();
            grid.scrollRectToVisible(new Rectangle(cell.x, visible.y, cell.width, visible.height));
        }
    }

    /**
     * Shows the rows again after they changed (a task expanded or collapsed, a schedule opened).
     */
    public void refresh() {
        // Both models fire, so both tables, which share one vertical scroll model, read their rows
        // again.
        table.model.fireTableDataChanged();
        grid.model.fireTableDataChanged();
        table.revalidate();
        grid.revalidate();
        table.repaint();
        grid.repaint();
    }
}
