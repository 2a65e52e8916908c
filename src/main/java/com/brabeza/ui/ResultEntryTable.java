/*
 * JTable that shows result entries from a ResultTableModel it creates itself, and acts as its own
 * mouse, motion and key listener on both body and header. Columns are built from the saved column
 * order and widths, and header mouse releases write the current order and widths back, paired by
 * position. Clicks and keys on model column 1 either toggle a flagged entry's expanded state or
 * open details through SPVFrame actions. Navigation moves the model's current record first, then
 * moves the table selection to that record's row.
 */
package com.brabeza.ui;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import com.brabeza.DataEntry;
import com.brabeza.Record;
import com.brabeza.TimelineBlock;

/**
 * A table view for result entries
 */
public class ResultEntryTable extends JTable implements MouseListener, MouseMotionListener,
    SelectionListener, KeyListener {
    /**
     * Created by initTable and shared with the cell renderer; selection and current-record queries
     * below are delegated to it.
     */
    ResultTableModel model;
    /**
     * Assigned only after initTable returns, so initTable must not use it; event handlers call it
     * to refresh and to reach the hours grid.
     */
    TableController controller = null;
    /**
     * Cached after the columns are added; saveColumnLayout reads the widths from it.
     */
    DefaultTableColumnModel columnModel;

    /**
     * Reported by canNavigate and changed only through setActive.
     */
    private boolean active = true;
    /**
     * Filled by the static initializer: a log prefix, the header class name that tells header
     * events from body events, a prefix for unflagged detail cells when copying, and the copy
     * warning.
     */
    private static final String[] strings;

    public ResultEntryTable(TableController controllerRef) {
        initTable();
        controller = controllerRef;
    }

    public void initTable() {
        model = new ResultTableModel(this);
        // Turned off before setModel so that the model's columns are not created automatically;
        // every column is added by hand below.
        setAutoCreateColumnsFromModel(false);
        setModel(model);
        setRowHeight(19);
        setGridColor(AppUtil.LIGHT_GRAY);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);
        RecordCellRenderer cellRenderer = new RecordCellRenderer(model);
        try {
            ArrayList<Integer> indexes = Preferences.columnOrder().getValues();
            ArrayList<Integer> widths = Preferences.columnWidths().getValues();
            // The order and width lists are read pairwise by position: indexes [2,0] with widths
            // [120,80] put model column 2 first at 120 pixels. A shorter width list or an
            // out-of-range index throws and triggers the fallback.
            for (int i = 0; i < indexes.size(); i++) {
                int columnIndex = indexes.get(i);
                int width = widths.get(i);
                String colName = ColumnDefinitions.names[columnIndex];
                TableColumn column = new TableColumn(columnIndex, width, cellRenderer, null);
                column.setHeaderRenderer(SPVFrame.theme.getHeaderRenderer());
                column.setHeaderValue(colName);
                // The identifier is the column name, so that getColumn(name) in mouseClicked can
                // find the column.
                column.setIdentifier(colName);
                addColumn(column);
            }
        } catch (Exception e) {
            Logger.log(strings[0] + e.getMessage(), Level.SEVERE);
            while (getColumnCount() > 0) removeColumn(getColumnModel().getColumn(0));
            for (int i = 0; i < 4; i++) {
                ColumnSpec colInfo = model.getColumn(i);
                TableColumn column = new TableColumn(colInfo.modelIndex, colInfo.width,
                    cellRenderer, null);
                column.setHeaderRenderer(SPVFrame.theme.getHeaderRenderer());
                column.setHeaderValue(ColumnDefinitions.names[i]);
                column.setIdentifier(ColumnDefinitions.names[i]);
                addColumn(column);
            }
        }
        JTableHeader header = getTableHeader();
        // The header gets the same listeners, which is why mouseClicked and mouseReleased compare
        // the event source's class name to tell header events apart.
        header.addMouseMotionListener(this);
        header.addMouseListener(this);

        columnModel = (DefaultTableColumnModel)getColumnModel();
        getTableHeader().setReorderingAllowed(false);
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
    }

    public void reselect() {
        // indexOfRow maps the model's current index to a table row and returns -1 when that record
        // is not shown. The controller is refreshed either way.
        int row = model.indexOfRow(model.getCurrentIndex());
        if (row > -1) {
            SPVFrame.fireSelectionChanged(this);
            changeSelection(row, 1, false, false);
        }
        controller.refresh();
    }

    public void copySelection() {
        StringBuffer sbf = new StringBuffer();
        int cols = getSelectedColumnCount();
        int rows = getSelectedRowCount();
        int offset;
        int[] columnRows = getSelectedRows();
        int[] columnCols = getSelectedColumns();

        // Copies only a solid rectangle. Rows {2,3,4} give 3-1 == 4-2 and pass, while {2,4} give 1
        // != 2 and show the warning; columns are checked the same way. The rows > 0 test runs
        // first, so the arrays are never indexed when empty.
        if (rows > 0 && cols > 0 && ((rows - 1 == columnRows[columnRows.length - 1] - columnRows[0]) &&
            rows == columnRows.length) &&
            ((cols - 1 == columnCols[columnCols.length - 1] - columnCols[0]) &&
                cols == columnCols.length)) {

            // Each row becomes one newline-ended line with cells joined by tabs. Dates use the
            // current date format pattern, null cells add nothing, and model column 1 gets a
            // prefix when the row has no task id.
            for (offset = 0; offset < rows; offset++) {
                for (int j = 0; j < cols; j++) {
                    int modelIndex = convertColumnIndexToModel(columnCols[j]);
                    Object value = model.getValueAt(columnRows[offset], modelIndex);
                    boolean detailsColumn = modelIndex == 1;
                    if (detailsColumn && model.getTaskId(columnRows[offset]) == null) {
                        sbf.append(strings[2]);
                    }
                    if (value == null) {
                        sbf.append("");
                    } else {
                        if (value instanceof Date) {
                            String format = DateFormats.getDateFormat().toPattern();
                            SimpleDateFormat sdf = new SimpleDateFormat(format);
                            sbf.append(sdf.format((Date) value));
                        } else {
                            sbf.append(value);
                        }
                    }
                    // do not add tabs at last cell
                    if (j < cols - 1) sbf.append("\t");
                }
                sbf.append("\n");
            }
            StringSelection stsel = new StringSelection(sbf.toString());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
        } else {
            Logger.showMessage(Logger.WARNING, strings[3]);
        }
    }

    private void saveColumnLayout(MouseEvent e) {
        int index = columnAtPoint(e.getPoint());
        int columnIndex = convertColumnIndexToModel(index);
        TableColumn column = index < 0 ? null : columnModel.getColumn(index);
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        ArrayList<Integer> widths = new ArrayList<Integer>();
        int columnCount = getColumnCount();
        // Records each view position's model index and current width in view order, the same
        // pairwise layout that initTable reads back.
        for (int i = 0; i < columnCount; i++) {
            column = columnModel.getColumn(i);
            indexes.add(convertColumnIndexToModel(i));
            widths.add(column.getWidth());
        }
        Preferences.columnOrder().setValues(indexes);
        Preferences.columnWidths().setValues(widths);
    }

    /**
     * Click on the icon in column 1 removes a flagged entry, otherwise a
     * click in column 1 opens the detail window
     */
    public void mouseClicked(MouseEvent e) {
        // Header clicks are ignored here; only body clicks act.
        if (e.getSource().getClass().getName().equals(strings[1])) {
            return;
        }
        Point pos = e.getPoint();
        int pointedColIndex = columnAtPoint(pos);
        int columnIndex = convertColumnIndexToModel(pointedColIndex);

        if (columnIndex == 1) {
            // Finds the details column's x offset by summing the widths of the view columns before
            // it. Columns of 100 and 80 pixels give 180, so the icon hit zone runs from x 184 to
            // 184 plus the icon width minus 3, with both ends excluded.
            int localPos = 0;
            for (int i = 0; i < getColumnCount(); i++) {
                String colName = model.getColumn(convertColumnIndexToModel(i)).name;
                if (0 == ColumnDefinitions.names[1].compareTo(colName)) {
                    break;
                }
                localPos += getColumn(colName).getWidth();
            }
            TableColumn column = getColumn(ColumnDefinitions.names[1]);
            if (null != column) {
                int detailsImageX = localPos + 4;
                int imgWidth = RecordCellRenderer.expandedIcon.getIconWidth() - 3;
                if ((pos.x > detailsImageX) &&
                    (pos.x < detailsImageX + imgWidth)) {
                    int rowAtPoint = rowAtPoint(pos);
                    // A hit on a row without a task id returns false and falls through to the
                    // plain-click handling below.
                    if (deleteRow(rowAtPoint)) {
                        return;
                    }
                }
            }
        }
        // A plain left click anywhere in model column 1 opens the details of the clicked row.
        if (SPVFrame.isPlainMouseEvent(e)) {
            if (e.getButton() == MouseEvent.BUTTON1) {

                switch (columnIndex) {
                    case 1: {
                        int rowAtPoint = rowAtPoint(pos);
                        showDetails(rowAtPoint);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns false and changes nothing for rows without a task id. Otherwise it toggles the
     * model's expanded state for that id, reselects the row's object, notifies the frame, and
     * revalidates and repaints.
     */
    private boolean deleteRow(int rowAtPoint) {
        Integer delIndex = model.getTaskId(rowAtPoint);
        if (null != delIndex) {
            model.toggleExpanded(delIndex);
            Object o = model.getRowAt(rowAtPoint);
            model.select(o);
            SPVFrame.fireSelectionChanged(this);
            revalidate();
            repaint();
            return true;
        }
        return false;
    }

    public void showDetails(int selectedRow) {
        // A timeline block opens its target through frame action 2. Any other row is cast to
        // Record, selected, and passed with the selection index in a RowSelectionEvent to frame
        // action 5.
        Object nodeData = model.getRowAt(selectedRow);
        if (nodeData instanceof TimelineBlock) {
            SPVFrame.performAction(2, ((TimelineBlock) nodeData).getTarget());
            return;
        }
        Record dataNode = (Record) nodeData;
        select(dataNode);
        RowSelectionEvent dialog = new RowSelectionEvent(this, getSelection());
        SPVFrame.performAction(5, dialog);
    }


    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        // Restores the default cursor, since mouseMoved may have left the hand cursor on.
        SPVFrame.setDefaultCursor(true);
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * When released on the table header, stores the column order and widths
     * into the settings; then clears the controller's selection
     */
    public void mouseReleased(MouseEvent e) {
        if (e.getSource().getClass().getName().equals(strings[1])) {
            saveColumnLayout(e);
        }
        // Runs for body and header releases alike.
        controller.getHoursGrid().clearSelection();
    }

    /**
     * Updates the frame's hover state for the column under the pointer
     */
    public void mouseMoved(MouseEvent evt) {
        if (SPVFrame.isPlainMouseEvent(evt)) {
            int col = -1;
            try {
                // Off the columns, columnAtPoint returns -1, and JTable passes negative view
                // indexes through convertColumnIndexToModel unchanged.
                col = convertColumnIndexToModel(columnAtPoint(evt.getPoint()));
                int colInfo = ColumnDefinitions.typeOf(col);
                boolean show = ColumnTypes.isClickable(colInfo);
                if (show) {
                    SPVFrame.setHandCursor();
                } else {
                    SPVFrame.setDefaultCursor(true);
                }
            } catch (Exception e) {
                // ignored, hover state stays unchanged
            }
        }
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void setSelection(int index) {
        model.setSelection(index);
    }

    public void select(Object o) {
        model.select(o);
    }

    public int getSelection() {
        return model.getSelection();
    }

    public Record getCurrent() {
        return model.getCurrent();
    }

    public Record next() {
        // The model moves its current record first. The table selection then follows to that
        // record's row in column 1, and stays put when the row is not shown.
        Record selectedPair = model.next();
        int row = model.indexOfRow(model.getCurrentIndex());
        if (row > -1) {
            changeSelection(row, 1, false, false);
        }
        return selectedPair;
    }

    public Record previous() {
        Record entryPair = model.previous();
        int row = model.indexOfRow(model.getCurrentIndex());
        if (row > -1) {
            changeSelection(row, 1, false, false);
        }
        return entryPair;
    }

    public boolean canNavigate() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * '+' or '-' in column 1 removes a flagged entry, ENTER opens the detail
     * window of the selected entry
     */
    public void keyPressed(KeyEvent event) {
        // Enter is matched by key code, and plus and minus by key character.
        int extendedKeyCode = event.getKeyCode();
        char keyChar = event.getKeyChar();
        boolean plusMin = keyChar == '+' || keyChar == '-';
        if (SPVFrame.isKeyboardEnabled() && (extendedKeyCode == KeyEvent.VK_ENTER || plusMin)) {
            int row = getSelectedRow();

            int pointedColIndex = getSelectedColumn();
            int columnIndex = convertColumnIndexToModel(pointedColIndex);
            // Plus or minus outside model column 1 does nothing but is still consumed, while Enter
            // opens the details of the first selected row in any column. Consuming keeps the
            // table's own key bindings, such as Enter moving down a row, from also acting.
            if (plusMin && columnIndex == 1) {
                deleteRow(row);
            } else {
                if (!plusMin) {
                    showDetails(row);
                }
            }
            // consume the event
            event.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    static {
        String[] decoded = new String[4];
        decoded[0] = "Cannot restore the task sheet's columns: ";
        decoded[1] = "javax.swing.table.JTableHeader";
        // Slot 2 is stored encoded and run through decode once, at class load.
        decoded[2] = decode("");
        decoded[3] = "Only a block of adjacent cells can be copied.";
        strings = decoded;
    }

    // XOR each character with a five-byte repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo 5, so character 7 uses the case 2 key. Because
            // XOR undoes itself, decoding an output again restores the input.
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
