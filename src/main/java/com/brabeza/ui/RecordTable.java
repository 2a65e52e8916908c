/*
 * Swing table showing the rows of a ResultTableModel that setupTable creates, with column order
 * and widths restored from Preferences and saved again when a mouse button is released on the
 * header. The table listens to its own mouse, motion and key events and to those of its header,
 * and it tells header events apart by the class name of their source. A click on the expand icon
 * in model column 1, or the +/- keys, toggles a record's expanded state. Plain left clicks or
 * Enter on name or date cells send numbered actions to SPVFrame. Selection and navigation calls
 * forward to the model, and copySelection puts a contiguous cell block on the clipboard.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RecordTable extends JTable implements MouseListener, MouseMotionListener, SelectionListener, KeyListener
{

    /**
     * Replaced on every setupTable call; row lookups, selection and cell values all go through it.
     */
    ResultTableModel model;
    /**
     * Supplies refresh and the hours grid whose selection is cleared when the mouse is released in
     * the body.
     */
    TableController owner;


    public RecordTable(final TableController owner)
    {
        this.owner = owner;
        // Builds the model and columns at once, so the table is ready as soon as it is
        // constructed.
        setupTable();
    }

    /**
     * Walks the columns in view order and stores each column's model index and current width at
     * the same position of two parallel lists. For example, a view showing model columns 3, 0 and
     * 1 saves the order [3, 0, 1]. setupTable reads the lists back in that same order.
     */
    private void saveColumnLayout()
    {
        final TableColumnModel columnModel = getColumnModel();
        final ArrayList<Integer> columnIndexes = new ArrayList<Integer>();
        final ArrayList<Integer> columnWidths = new ArrayList<Integer>();
        for (int columnCount = getColumnCount(), i = 0; i < columnCount; ++i)
        {
            final TableColumn column = columnModel.getColumn(i);
            columnIndexes.add(this.convertColumnIndexToModel(i));
            columnWidths.add(column.getWidth());
        }
        Preferences.columnOrder().setValues(columnIndexes);
        Preferences.columnWidths().setValues(columnWidths);
    }

    public void setupTable()
    {
        this.model = new ResultTableModel(this);
        // Must precede setModel, or the model would generate default columns and the saved layout
        // would be ignored.
        this.setAutoCreateColumnsFromModel(false);
        this.setModel(this.model);
        this.setRowHeight(19);
        this.setGridColor(AppUtil.LIGHT_GRAY);
        // Columns keep their stored widths instead of being fitted to the viewport; mouseClicked
        // sums these widths to find the expand icon.
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.setCellSelectionEnabled(true);
        this.setColumnSelectionAllowed(true);
        this.setRowSelectionAllowed(true);
        // One renderer instance is shared by every restored column.
        final RecordCellRenderer renderer = new RecordCellRenderer(this.model);
        // If the lists disagree in length or hold an index outside ColumnDefinitions.names, the
        // exception is logged at SEVERE and no more columns are added, while those already added
        // remain.
        try
        {
            final ArrayList<Integer> columnIndexes = Preferences.columnOrder().getValues();
            final ArrayList<Integer> columnWidths = Preferences.columnWidths().getValues();
            for (int i = 0; i < columnIndexes.size(); ++i)
            {
                final int modelIndex = columnIndexes.get(i);
                final int width = columnWidths.get(i);
                final String name = ColumnDefinitions.names[modelIndex];
                // No cell editor is given to the column.
                final TableColumn newColumn = new TableColumn(modelIndex, width, renderer, null);
                newColumn.setHeaderRenderer(SPVFrame.theme.getHeaderRenderer());
                newColumn.setHeaderValue(name);
                // The identifier equals the header name so that getColumn(name) in mouseClicked
                // can find the column.
                newColumn.setIdentifier(name);
                this.addColumn(newColumn);
            }
        } catch (Exception e) {
            Logger.log(RecordTable.encodedStrings[1] + e.getMessage(), Level.SEVERE);
        }
        final JTableHeader header = this.getTableHeader();
        header.addMouseMotionListener(this);
        header.addMouseListener(this);
        // Dragging headers to reorder is turned off; the header listeners serve to save the layout
        // and to be filtered out of body handling.
        this.getTableHeader().setReorderingAllowed(false);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addKeyListener(this);
    }

    @Override
    public void mouseClicked(final MouseEvent e)
    {
        // Clicks whose source class is the one named in encodedStrings[0] (the header) are left
        // alone here.
        if (e.getSource().getClass().getName().equals(RecordTable.encodedStrings[0])) {
            return;
        }
        final Point point = e.getPoint();
        final int columnIndex = this.convertColumnIndexToModel(this.columnAtPoint(point));
        final int rowIndex = this.rowAtPoint(point);
        final Object item = this.model.getRowAt(rowIndex);
        // A click on the row icon in the name column expands or collapses the record.
        if (columnIndex == 1 && item instanceof com.brabeza.Record) {
            // Adds the widths of the view columns left of the name column to get its x offset;
            // columns 120 and 80 wide before it give 200.
            int startOfColumn2 = 0;
            for (int i = 0; i < this.getColumnCount(); ++i) {
                final int modelIndex = this.convertColumnIndexToModel(i);
                final String name = this.model.getColumn(modelIndex).name;
                if (ColumnDefinitions.names[1].compareTo(name) == 0) {
                    break;
                }
                startOfColumn2 += this.getColumn(name).getWidth();
            }
            if (null == this.getColumn(ColumnDefinitions.names[1])) {
                return;
            }
            // Adds a 4-pixel margin plus 15 pixels per nesting level of the row; with an offset of
            // 200 and level 2, the icon starts at 234.
            startOfColumn2 += 4 + 15 * this.model.getRowLevel(rowIndex);
            final int rightLimit = startOfColumn2 + RecordCellRenderer.expandedIcon.getIconWidth();
            // The hit must fall strictly after the icon start and before three pixels short of its
            // right edge. With a 16-pixel icon at 234, x from 235 to 246 counts as a hit, which
            // toggles the row and skips the cell action.
            if (point.x > startOfColumn2 && point.x < rightLimit - 3) {
                try {
                    this.toggleRow(rowIndex);
                    return;
                }
                catch (ClassCastException cce) {
                    // A ClassCastException from toggleRow is only logged at debug level, and the
                    // click ends without a cell action.
                    Logger.debug(cce.getMessage());
                    return;
                }
            }
        }
        // Everywhere else, only a plain left click runs the cell action.
        if (SPVFrame.isPlainMouseEvent(e) && e.getButton() == MouseEvent.BUTTON1) {
            this.handleCellAction(columnIndex, item, rowIndex);
        }
    }

    /**
     * Shared by mouse clicks and the Enter key. In a name cell, a record is selected and action 5
     * is sent with a RowSelectionEvent, and a timeline block sends action 2 with its target. In a
     * date cell, action 6 is sent with a day-unit DateRange built from the cell's date. Other
     * column types and other row objects do nothing.
     */
    private void handleCellAction(final int columnIndex, final Object item, final int rowIndex) {
        switch (ColumnDefinitions.typeOf(columnIndex)) {
            case ColumnTypes.NAME: {
                if (item instanceof com.brabeza.Record) {
                    this.select(item);
                    SPVFrame.performAction(5, new RowSelectionEvent(this, this.getSelection()));
                    break;
                }
                if (item instanceof com.brabeza.TimelineBlock) {
                    SPVFrame.performAction(2, ((com.brabeza.TimelineBlock)item).getTarget());
                    break;
                }
                break;
            }
            case ColumnTypes.DATE: {
                // The cast relies on the model returning a Date for date columns; a null value is
                // passed on to DateRange as is.
                final Date date = (Date)this.model.getValueAt(rowIndex, columnIndex);
                SPVFrame.performAction(6, new DateRange(date, com.brabeza.DateUnit.DAY));
                break;
            }
        }
    }

    /**
     * Flips the record's expanded flag and hands the id of the object returned by toggleExpanded
     * to the model. It then puts the selection on the same row index in column 1, makes the model
     * select that row and notifies SPVFrame. Rows that are not records are left unchanged.
     */
    private void toggleRow(final int rowIndex) {
        try {
            final Object item = this.model.getRowAt(rowIndex);
            if (item instanceof com.brabeza.Record) {
                final com.brabeza.Record record = (com.brabeza.Record)item;
                this.model.toggleExpanded(record.toggleExpanded().getId());
                this.changeSelection(rowIndex, 1, false, false);
                this.model.select(this.model.getRowAt(rowIndex));
                SPVFrame.fireSelectionChanged(this);
                // Layout and painting are redone because the model changed underneath the table.
                this.revalidate();
                this.repaint();
            }
        }
        catch (ClassCastException cce) {
            throw cce;
        }
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        // Leaving the table or its header resets any hand cursor that mouseMoved set.
        SPVFrame.setDefaultCursor(true);
    }

    @Override
    public void mousePressed(final MouseEvent e) {
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        // A release on the header, for example at the end of a column resize, saves the current
        // order and widths and returns.
        if (e.getSource().getClass().getName().equals(RecordTable.encodedStrings[0])) {
            this.saveColumnLayout();
            return;
        }
        // A release in the body clears the selection of the owner's hours grid.
        this.owner.getHoursGrid().clearSelection();
    }

    @Override
    public void mouseMoved(final MouseEvent e) {
        // Shows a hand cursor over columns whose type ColumnTypes.isClickable accepts, and the
        // default cursor elsewhere. Any exception during the lookup is ignored, and the cursor is
        // left as it was.
        if (SPVFrame.isPlainMouseEvent(e)) {
            try {
                final Point point = e.getPoint();
                final int column = this.convertColumnIndexToModel(this.columnAtPoint(point));
                if (ColumnTypes.isClickable(ColumnDefinitions.typeOf(column))) {
                    SPVFrame.setHandCursor();
                }
                else {
                    SPVFrame.setDefaultCursor(true);
                }
            }
            catch (Exception ex) {}
        }
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
    }

    /**
     * Builds tab-separated text with one line per selected row, reading cells in view order, and
     * puts it on the system clipboard with the StringSelection as its owner.
     */
    public void copySelection() {
        final StringBuffer stringBuffer = new StringBuffer();
        final int numcols = this.getSelectedColumnCount();
        final int numrows = this.getSelectedRowCount();
        final int[] rowsselected = this.getSelectedRows();
        final int[] colsselected = this.getSelectedColumns();
        // Only a contiguous block of cells can be copied.
        if (numrows == 0 || numcols == 0 || numrows - 1 != rowsselected[rowsselected.length - 1] - rowsselected[0] || numrows != rowsselected.length || numcols - 1 != colsselected[colsselected.length - 1] - colsselected[0] || numcols != colsselected.length) {
            // Rows 2, 3 and 5 fail this check: three rows, but 5 - 2 = 3 is not 2. A warning is
            // reported and nothing is copied.
            Logger.report(Logger.WARNING, RecordTable.encodedStrings[2]);
            return;
        }
        for (int i = 0; i < numrows; ++i) {
            for (int j = 0; j < numcols; ++j) {
                // Each view column is mapped to its model index, so cells come out in the order
                // they are shown.
                final Object obj = this.model.getValueAt(rowsselected[i], this.convertColumnIndexToModel(colsselected[j]));
                // For the name column, model column 7 gives a count, and encodedStrings[3] is
                // added once for each step above one before the value. A count of 3 adds it twice,
                // and null counts as zero.
                if (this.convertColumnIndexToModel(colsselected[j]) == 1) {
                    final Integer jumps = (Integer)this.model.getValueAt(rowsselected[i], 7);
                    final int jumpCount = (jumps != null) ? jumps : 0;
                    for (int k = 1; k < jumpCount; ++k) {
                        stringBuffer.append(RecordTable.encodedStrings[3]);
                    }
                }
                if (obj == null) {
                    // An empty cell still takes a slot, so the tabs of later cells stay aligned.
                    stringBuffer.append("");
                }
                else {
                    // Dates use the shared DateFormats format; other values go through append's
                    // string conversion.
                    stringBuffer.append(obj instanceof Date ? DateFormats.getDateFormat().format((Date) obj) : obj);
                }
                // Tabs go only between cells, while every row, the last included, ends with a
                // newline.
                if (j < numcols - 1) {
                    stringBuffer.append("\t");
                }
            }
            stringBuffer.append("\n");
        }
        final StringSelection stsel = new StringSelection(stringBuffer.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
    }

    public void refresh() {
        this.owner.refresh();
    }

    public void setSelection(final int row) {
        this.model.setSelection(row);
    }

    public void select(final Object item) {
        this.model.select(item);
    }

    public int getSelection() {
        return this.model.getSelection();
    }

    public com.brabeza.Record getCurrent() {
        return this.model.getCurrent();
    }

    /**
     * Moves the model to its next record, then selects column 1 of the row the model reports for
     * its new current index. A -1 leaves the table selection unchanged, and the model's result is
     * returned either way.
     */
    public com.brabeza.Record next() {
        final com.brabeza.Record nextItem = this.model.next();
        final int currentIndex = this.model.indexOfRow(this.model.getCurrentIndex());
        if (currentIndex > -1) {
            this.changeSelection(currentIndex, 1, false, false);
        }
        return nextItem;
    }

    /**
     * Mirror of next: steps the model backward and follows the same selection rule.
     */
    public com.brabeza.Record previous() {
        final com.brabeza.Record prevItem = this.model.previous();
        final int currentIndex = this.model.indexOfRow(this.model.getCurrentIndex());
        if (currentIndex > -1) {
            this.changeSelection(currentIndex, 1, false, false);
        }
        return prevItem;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean canNavigate() {
        return true;
    }

    @Override
    public void keyPressed(final KeyEvent e) {
        // Enter is recognised by its key code, while the +/- zoom keys are recognised by their
        // character.
        final int keyCode = e.getKeyCode();
        final char keyChar = e.getKeyChar();
        final boolean zoomKey = keyChar == '+' || keyChar == '-';
        // Nothing happens unless SPVFrame reports the keyboard as enabled.
        if (SPVFrame.isKeyboardEnabled() && (keyCode == KeyEvent.VK_ENTER || zoomKey)) {
            final int rowIndex = this.getSelectedRow();
            final int columnIndex = this.getSelectedColumn();
            final int model = this.convertColumnIndexToModel(columnIndex);
            final Object item = this.model.getRowAt(rowIndex);
            // '+' or '-' toggles only a record in the name column, while Enter runs the same cell
            // action as a left click. The event is consumed in both cases, even when nothing else
            // happens.
            if (zoomKey) {
                if (model == 1 && item instanceof com.brabeza.Record) {
                    this.toggleRow(rowIndex);
                }
            }
            else {
                this.handleCellAction(model, item, rowIndex);
            }
            e.consume();
        }
    }

    @Override
    public void keyReleased(final KeyEvent e) {
    }

    @Override
    public void keyTyped(final KeyEvent e) {
    }

    /**
     * Index 0 names the header class used to spot header events, 1 prefixes the column-restore
     * error, 2 is the copy warning and 3 is appended by copySelection.
     */
    private static final String[] encodedStrings;

    // Decodes the obfuscated string table.
    static {
        String[] o = new String[4];
        final char[] charArray = "".toCharArray();
        int b2 = charArray.length;
        int b3 = 0;
        int n = b2;
        char[] array = charArray;
        int n2 = (b2 == 1) ? 0 : 1;
        decode:
        while (true) {
            Label_0298: {
                if (n2 != 0) {
                    b2 = n;
                    if (b2 <= b3) {
                        break Label_0298;
                    }
                    n2 = 0;
                }
                while (true) {
                    array[b3] = (char)(array[b3] ^ "\u007f\u0059\u0036\u006b\u0011".charAt(b3 % 5));
                    ++b3;
                    if ((n = n) == 0) {
                        continue;
                    }
                    break;
                }
                n2 = 1;
                continue;
            }
            final String intern = new String(array).intern();
            b2 = n;
            o[0] = "javax.swing.table.JTableHeader";
            final char[] charArray2 = "".toCharArray();
            int b4 = charArray2.length;
            int b5 = 0;
            int n3 = b4;
            char[] array2 = charArray2;
            int n4 = (b4 == 1) ? 0 : 1;
            while (true) {
                Label_0410: {
                    if (n4 != 0) {
                        b4 = n3;
                        if (b4 <= b5) {
                            break Label_0410;
                        }
                        n4 = 0;
                    }
                    while (true) {
                        array2[b5] = (char)(array2[b5] ^ "\u007f\u0059\u0036\u006b\u0011".charAt(b5 % 5));
                        ++b5;
                        if ((n3 = n3) == 0) {
                            continue;
                        }
                        break;
                    }
                    n4 = 1;
                    continue;
                }
                final String intern2 = new String(array2).intern();
                b4 = n3;
                o[1] = "Cannot restore the task sheet's columns: ";
                final char[] charArray3 = "".toCharArray();
                int b6 = charArray3.length;
                int b7 = 0;
                int n5 = b6;
                char[] array3 = charArray3;
                int n6 = (b6 == 1) ? 0 : 1;
                while (true) {
                    Label_0522:
                    {
                        if (n6 != 0) {
                            b6 = n5;
                            if (b6 <= b7) {
                                break Label_0522;
                            }
                            n6 = 0;
                        }
                        while (true) {
                            array3[b7] = (char)(array3[b7] ^ "\u007f\u0059\u0036\u006b\u0011".charAt(b7 % 5));
                            ++b7;
                            if ((n5 = n5) == 0) {
                                continue;
                            }
                            break;
                        }
                        n6 = 1;
                        continue;
                    }
                    final String intern3 = new String(array3).intern();
                    b6 = n5;
                    o[2] = "Only a block of adjacent cells can be copied.";
                    final char[] charArray4 = "".toCharArray();
                    int b8 = charArray4.length;
                    int b9 = 0;
                    int n7 = b8;
                    char[] array4 = charArray4;
                    int n8 = (b8 == 1) ? 0 : 1;
                    while (true) {
                        Label_0597:
                        {
                            if (n8 != 0) {
                                b8 = n7;
                                if (b8 <= b9) {
                                    break Label_0597;
                                }
                                n8 = 0;
                            }
                            while (true) {
                                array4[b9] = (char)(array4[b9] ^ "\u007f\u0059\u0036\u006b\u0011".charAt(b9 % 5));
                                ++b9;
                                if ((n7 = n7) == 0) {
                                    continue;
                                }
                                break;
                            }
                            n8 = 1;
                            continue;
                        }
                        final String intern4 = new String(array4).intern();
                        b8 = n7;
                        o[3] = intern4;
                        encodedStrings = o;
                        break decode;
                    }
                }
            }
        }
    }
}
