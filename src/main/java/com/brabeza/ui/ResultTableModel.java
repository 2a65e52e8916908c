/*
 * Swing table model that flattens the frame's record list into rows: each record, followed by its
 * timeline blocks unless it is a summary record. An ExpansionState decides which of those rows are
 * shown. All state is static, so every instance shares one row list, visibility mask, column set
 * and selection. reload rebuilds the rows and marks the model dirty, and getRowCount or getValueAt
 * then rebuild visibleRows, which maps table rows to indices in rows. Selection and next/previous
 * navigation use indices into rows, not table rows, and skip blocks and hidden rows.
 */
package com.brabeza.ui;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.FilterValueProvider;
import com.brabeza.Record;
import com.brabeza.TimelineBlock;

public class ResultTableModel extends AbstractTableModel implements SelectionListener, ResultSource {
    /**
     * Replaced on every non-empty reload and null until then; toggleExpanded and
     * rebuildVisibleRows read it.
     */
    private static ExpansionState expansion;
    /**
     * Set when the visibility mask may have changed; getRowCount and getValueAt then recompute
     * visibleRows before answering.
     */
    private static boolean dirty;
    /**
     * Visibility flag for each entry of rows, indexed the same way.
     */
    private static boolean[] shownRows;
    /**
     * Records and TimelineBlocks in display order, each record directly followed by its blocks.
     */
    private static Vector rows;
    private static Vector<ColumnDefinitions> columns;
    private static RecordTable owner;
    /**
     * Index into rows, not a table row; -1 means nothing is selected.
     */
    private static int selectedIndex;
    /**
     * Indices into rows of the shown entries, ascending; table row r displays
     * rows[visibleRows[r]].
     */
    private static int[] visibleRows;
    public static boolean verbose;
    /**
     * Messages logged when a selection lookup fails.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decoded[0] = "The task is not in the task sheet";
        decoded[1] = "The selected row is not a task";
        strings = decoded;
        expansion = null;
        dirty = false;
        shownRows = null;
        rows = new Vector();
        columns = new Vector<>();
        owner = null;
        selectedIndex = -1;
    }

    // Reverses the XOR masking of a string constant.
    private static String unmask(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Because owner is static, the table passed to the most recent constructor of this kind is the
     * one toggleExpanded refreshes. Each constructor also rebuilds the shared column list.
     */
    public ResultTableModel(RecordTable owner) {
        ResultTableModel.owner = owner;
        this.initColumns();
    }

    // a second view of the task sheet's rows; the task sheet stays the owner that is refreshed
    public ResultTableModel(ResultEntryTable view) {
        this.initColumns();
    }

    /**
     * Any change in filter values discards all rows and rebuilds them from the frame's records.
     */
    public void onDataChanged(FilterValueProvider provider, Vector values) {
        this.reload();
    }

    /**
     * Builds nine columns, right-aligned and 60 wide by default. Column 0 is 25 wide and column 1
     * is 180 wide and left-aligned. Each header comes from ColumnDefinitions.HEADERS at the same
     * index.
     */
    private void initColumns() {
        boolean flag = verbose;
        columns = new Vector<>(9);
        int column = 0;

        while (column < 9) {
            int width = 60;
            int alignment = SwingConstants.RIGHT;
            switch (column) {
                case 0:
                    width = 25;
                    if (flag) {
                        width = 180;
                        alignment = SwingConstants.LEFT;
                    }
                    break;
                case 1:
                    width = 180;
                    alignment = SwingConstants.LEFT;
                    break;
                default:
                    break;
            }

            // With the property flag at 1, every width is passed through AppUtil.scaled before
            // use.
            if (AppUtil.getPropertyFlag() == 1) {
                width = (int) AppUtil.scaled((float) width);
            }

            columns.add(new ColumnDefinitions(ColumnDefinitions.HEADERS[column], width, alignment, column));
            ++column;
            // With verbose set, only column 0 is created, 180 wide and left-aligned.
            if (flag) {
                break;
            }
        }
    }

    private void reload() {
        boolean flag = verbose;
        // A fresh ExpansionState replaces the previous one on each reload.
        expansion = new ExpansionState(true);
        rows.removeAllElements();
        LinkedList records = SPVFrame.getInstance().getRecords();
        // With no records, every array is emptied and dirty is cleared, so getRowCount returns 0
        // without touching expansion.
        if (records.size() < 1) {
            shownRows = new boolean[0];
            visibleRows = new int[0];
            selectedIndex = -1;
            dirty = false;
            return;
        }

        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {
            Record record = (Record) iterator.next();
            expansion.add(record);
            rows.add(record);
            // Field 7 is read as the record's summary flag; a null there throws when unboxed.
            boolean summary = (Boolean) record.getValue(7);
            if (flag) {
                dirty = summary;
                return;
            }

            // the blocks of a record follow it as separate rows
            if (!summary) {
                LinkedList blocks = record.getBlocks();
                if (blocks != null) {
                    Iterator blockIterator = blocks.iterator();
                    while (blockIterator.hasNext()) {
                        TimelineBlock block = (TimelineBlock) blockIterator.next();
                        // Null blocks are skipped so rows never holds null.
                        if (block != null) {
                            rows.add(block);
                        }
                    }
                }
            }
        }

        // The expansion state is built only after every record is added. Its mask is then
        // captured, and dirty makes the next access recompute visibleRows.
        expansion.build();
        shownRows = expansion.getVisibility();
        dirty = true;
    }

    /**
     * Compacts the visibility mask into the list of shown indices, e.g. a mask of {true, false,
     * true, true} gives visibleRows {0, 2, 3}. shownRows is reloaded from expansion first, so
     * expansion must be set.
     */
    public void rebuildVisibleRows() {
        boolean flag = verbose;
        shownRows = expansion.getVisibility();
        int[] buffer = new int[shownRows.length];
        int count = 0;

        for (int index = 0; index < shownRows.length; index++) {
            boolean checked = shownRows[index];
            if (flag) {
                dirty = checked;
                return;
            }

            if (checked) {
                buffer[count++] = index;
            }
        }

        visibleRows = new int[count];
        // Only the first count entries of the buffer, which is as long as the mask, are kept.
        System.arraycopy(buffer, 0, visibleRows, 0, visibleRows.length);
        dirty = false;
    }

    public int getRowCount() {
        if (dirty) {
            this.rebuildVisibleRows();
        }

        // visibleRows is null before the first reload or rebuild, and that counts as zero rows.
        if (null == visibleRows) {
            return 0;
        }
        return visibleRows.length;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public ColumnSpec getColumn(int index) {
        return columns.elementAt(index);
    }

    /**
     * row is a table row; a row out of range yields an empty string instead of an exception.
     */
    public Object getValueAt(int row, int column) {
        if (dirty) {
            this.rebuildVisibleRows();
        }

        if (row >= 0 && row < visibleRows.length) {
            return this.getCellValue(visibleRows[row], column);
        }
        return "";
    }

    /**
     * For a record, columns 0 to 8 read fields 0, 1, 183, 4, 2, 3, 10, 8 and 7. For a block, only
     * columns 1, 2, 4, 5, 7 and 8 have values, and all other cells are empty strings.
     */
    private Object getCellValue(int rowIndex, int column) {
        if (rowIndex >= 0 && rowIndex < shownRows.length) {
            Object row = rows.elementAt(rowIndex);
            if (row instanceof Record) {
                Record record = (Record) row;
                switch (column) {
                    case 0:
                        return record.getValue(0);
                    case 1:
                        return record.getValue(1);
                    case 2:
                        return record.getValue(183);
                    case 3:
                        return record.getValue(4);
                    case 4:
                        return record.getValue(2);
                    case 5:
                        return record.getValue(3);
                    case 6:
                        return record.getValue(10);
                    case 7:
                        return record.getValue(8);
                    case 8:
                        return record.getValue(7);
                    default:
                        return "";
                }
            }

            if (row instanceof TimelineBlock) {
                TimelineBlock block = (TimelineBlock) row;
                switch (column) {
                    case 1:
                        return block.getResource().getName();
                    case 2:
                        return block.getWorkText();
                    case 4:
                        return block.getStartDate();
                    case 5:
                        return block.getEndDate();
                    case 7:
                        // A block's level is one more than its record's field 8, e.g. a record at
                        // level 2 gives its blocks level 3.
                        return ((Integer) block.getRecord().getValue(8)).intValue() + 1;
                    case 8:
                        // Block rows always report the summary flag as false.
                        return Boolean.FALSE;
                    default:
                        return "";
                }
            }
            return "";
        }
        return "";
    }

    /**
     * A null id, which getTaskId returns for block rows, is ignored. Otherwise the expansion
     * flips, visibleRows is rebuilt at once and the owner table refreshes, so owner must have been
     * set by the RecordTable constructor.
     */
    public void toggleExpanded(Integer id) {
        if (id != null) {
            expansion.toggle(id);
            dirty = true;
            this.rebuildVisibleRows();
            owner.refresh();
        }
    }

    // 3: record without blocks, 1/0: record by its expansion state, 2: any other row
    public int getRowStatus(int row) {
        // row is a table row mapped through visibleRows; an out-of-range row throws
        // ArrayIndexOutOfBoundsException.
        Object item = rows.elementAt(visibleRows[row]);
        if (item instanceof Record) {
            Record record = (Record) item;
            LinkedList blocks = record.getBlocks();
            // A summary record is treated as expandable even when it has no blocks.
            if (!(Boolean) record.getValue(7) && (null == blocks || blocks.size() <= 0)) {
                return 3;
            }
            return expansion.isExpanded(record.getId()) ? 1 : 0;
        }
        return 2;
    }

    /**
     * Converts a table row to its entry in rows through visibleRows.
     */
    public Object getRowAt(int row) {
        return rows.elementAt(visibleRows[row]);
    }

    // the task's id for a task row; null for an assignment row
    public Integer getTaskId(int row) {
        Object item = this.getRowAt(row);
        return item instanceof Record ? ((Record) item).getId() : null;
    }

    /**
     * Inverse of visibleRows: for an index into rows it returns the table row showing it, or -1 if
     * that row is hidden. With visibleRows {0, 2, 3}, index 2 gives 1 and index 1 gives -1.
     */
    public int indexOfRow(int rowIndex) {
        boolean flag = verbose;
        for (int index = 0; index < visibleRows.length; index++) {
            int value = visibleRows[index];
            // With verbose set, the first visible index is returned without comparing.
            if (flag) {
                return value;
            }

            if (value == rowIndex) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Indices outside the mask count as hidden.
     */
    public boolean isShown(int index) {
        return index >= 0 && index < shownRows.length && shownRows[index];
    }

    /**
     * Indent level is the record's field 8, or one more than that for a block; any other row is
     * level 0.
     */
    public int getRowLevel(int row) {
        Object item = rows.elementAt(visibleRows[row]);
        if (item instanceof Record) {
            return (Integer) ((Record) item).getValue(8);
        }
        if (item instanceof TimelineBlock) {
            return ((Integer) ((TimelineBlock) item).getRecord().getValue(8)).intValue() + 1;
        }
        return 0;
    }

    /**
     * Returns the shared Vector itself, so callers see later reloads, and their changes affect the
     * model.
     */
    public static Vector getRows() {
        return rows;
    }

    public static int[] getVisibleRows() {
        return visibleRows;
    }

    /**
     * Finds the record's position in rows with indexOf. A record not found leaves the selection
     * unchanged and logs the first message, and items that are not records are ignored.
     */
    public void select(Object item) {
        if (item instanceof Record) {
            Record record = (Record) item;
            int index = rows.indexOf(record);
            if (index > -1) {
                selectedIndex = index;
                // With verbose set, the message is logged even after a successful selection.
                if (!verbose) {
                    return;
                }
            }

            ErrorLogger.log(strings[0]);
        }
    }

    /**
     * Indices outside rows are ignored, keeping the previous selection.
     */
    public void setSelection(int index) {
        if (index > -1 && index < rows.size()) {
            selectedIndex = index;
        }
    }

    public int getSelection() {
        return selectedIndex;
    }

    /**
     * Returns null when nothing is selected, and also when the selected entry is a block, which is
     * logged.
     */
    public Record getCurrent() {
        if (selectedIndex > -1) {
            Object item = rows.elementAt(selectedIndex);
            if (item instanceof Record) {
                return (Record) item;
            }

            ErrorLogger.log(strings[1]);
        }

        return null;
    }

    /**
     * Scans forward to the nearest later entry that is a shown record, skipping blocks and
     * collapsed rows. If none is found the selection stays as it was, and with nothing selected
     * (-1) the scan starts at entry 0. Returns the record now selected.
     */
    public Record next() {
        if (selectedIndex < rows.size() - 1) {
            int index = selectedIndex;
            while (index < rows.size() - 1) {
                Object item = rows.elementAt(++index);
                if (item instanceof Record && this.isShown(index)) {
                    selectedIndex = index;
                    this.setSelection(selectedIndex);
                    break;
                }
            }
        }

        return this.getCurrent();
    }

    /**
     * Mirrors next backwards, down to entry 0. With nothing selected (-1) or at entry 0 it does
     * not move.
     */
    public Record previous() {
        if (selectedIndex > 0) {
            int index = selectedIndex;
            while (index > 0) {
                Object item = rows.elementAt(--index);
                if (item instanceof Record && this.isShown(index)) {
                    selectedIndex = index;
                    this.setSelection(selectedIndex);
                    break;
                }
            }
        }

        return this.getCurrent();
    }

    public int getCurrentIndex() {
        return selectedIndex;
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean canNavigate() {
        return true;
    }
}
