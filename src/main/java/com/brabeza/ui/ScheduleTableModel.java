/*
 * Table model that turns the rows of ResultTableModel into hour totals per period, with one column
 * per day, three days, week or month between ScheduleRange's start and end. setViewMode stores the
 * mode, rebuilds the cached hours through refresh and buildCellData, and then lays out date
 * columns keyed by each period's start in milliseconds. Leaf records get their hours from
 * HoursCalculator and add them into ancestors already seen through mergeHours. getValueAt maps a
 * visible row to its cached map and looks up the column key. The source, columns, mode and rebuild
 * flags are static and shared by every instance.
 */
package com.brabeza.ui;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Duration;
import com.brabeza.DurationUnit;
import com.brabeza.FilterValueProvider;
import com.brabeza.Record;
import com.brabeza.TimelineBlock;

public class ScheduleTableModel extends AbstractTableModel implements RowSource {
    /**
     * Maps from column key to hours, one per row, indexed by the row's position in
     * ResultTableModel.getRows() and not by view row.
     */
    RowHoursTable cellData;

    /**
     * The source is static, so the model built last supplies the row count for every instance.
     */
    public ScheduleTableModel(ResultTableModel source) {
        this.source = source;
    }

    public void setViewMode(int mode) {
        boolean flag = ResultTableModel.verbose;
        viewMode = mode;
        // The mode must be stored before refresh, because buildCellData reads viewMode for both
        // the cache check and the hour computation.
        refresh();
        long startTime = ScheduleRange.getStart().getTime();
        long endTime = ScheduleRange.getEnd().getTime();
        GregorianCalendar calendar = new GregorianCalendar();
        int column = 0;
        columns.removeAllElements();
        int baseColumnWidth = 60;
        calendar.setTimeInMillis(startTime);
        // One column is added per step until the calendar passes endTime; for example, mode 2 over
        // a 20-day span gives columns at days 0, 7 and 14, before any shift by truncate.
        while (calendar.getTimeInMillis() <= endTime) {
            DateUtils.truncate(calendar, viewMode >= 3);
            int columnWidth = baseColumnWidth;
            // With the property flag at 1 the width is scaled, so a scale of 1.5 gives 90 instead
            // of 60; the cast drops any fraction.
            if (AppUtil.getPropertyFlag() == 1)
                columnWidth = (int) (baseColumnWidth * AppUtil.getScale());
            columns.add(new DateColumn(Long.toString(calendar.getTimeInMillis()), columnWidth, SwingConstants.RIGHT, column++, Long.toString(calendar.getTimeInMillis())));
            // with the flag set, each step falls through to the larger ones
            switch (viewMode) {
                case 0:
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    if (!flag)
                        break;
                case 1:
                    calendar.add(Calendar.DAY_OF_MONTH, 3);
                    if (!flag)
                        break;
                case 2:
                    calendar.add(Calendar.DAY_OF_MONTH, 7);
                    if (!flag)
                        break;
                case 3:
                case 4:
                    calendar.add(Calendar.MONTH, 1);
            }
            // With the flag set, the loop also ends after the first column.
            if (flag)
                break;
        }
    }

    public void invalidateCache(FilterValueProvider provider) {
        boolean flag = ResultTableModel.verbose;
        int i = 0;
        // Clearing every flag forces the next buildCellData for any mode to recompute, because the
        // cache check needs the flag for that mode.
        for (; i < rebuilt.length; i++) {
            rebuilt[i] = false;
            if (flag)
                return;
        }
    }

    public void refresh() {
        buildCellData();
    }

    private void buildCellData() {
        Object[] rowsArray;
        HashMap<Object, Integer> recordMap;
        boolean flag = ResultTableModel.verbose;
        // On the first call cellData is still null, but the flag is false, so the && stops before
        // cellData is read.
        if (rebuilt[viewMode] && cellData.viewMode == viewMode)
            return;
        rowsArray = ResultTableModel.getRows().toArray();
        cellData = new RowHoursTable(this, rowsArray.length);
        recordMap = new HashMap<>();
        // recordMap holds only records already passed, so a leaf's hours reach an ancestor only if
        // that ancestor comes earlier in the row order.
        for (int i = 0; i < rowsArray.length; i++) {
            Object val = rowsArray[i];
            if (flag)
                return;
            if (val instanceof Record) {
                Record rec = (Record) val;
                if (null == rec.getChildren() || rec.getChildren().size() == 0) {
                    cellData.set(i, HoursCalculator.compute(rec, viewMode));
                    Record current = rec.getParent();
                    if (null != current) {
                        // only the first parent's value decides whether the hours are added upwards
                        Integer parentValue = (Integer) current.getValue(0);
                        while (null != current) {
                            if (parentValue == 0)
                                break;
                            // Ancestors not yet in recordMap are skipped, but the walk goes on to
                            // their parents; a leaf with an empty result adds nothing.
                            Integer el_indx = recordMap.get(current);
                            if (null != el_indx && cellData.get(i).size() > 0)
                                cellData.set(el_indx, mergeHours(cellData.get(el_indx), cellData.get(i)));
                            current = current.getParent();
                        }
                    }
                } else
                    recordMap.put(rec, i);
            } else if (val instanceof TimelineBlock) {
                cellData.set(i, HoursCalculator.compute((TimelineBlock) val, viewMode));
            } else {
                ErrorLogger.error(errorText);
            }
        }
        // The flag is set only after the loop, so an early return leaves the mode marked as not
        // built.
        rebuilt[viewMode] = true;
    }

    /**
     * Adds each entry of newHours into existing by key and returns existing, or a new map if
     * existing was null, which the caller stores back. For example, existing {a: 2 h} and new {a:
     * 3 h, b: 1 h} give {a: 5 h, b: 1 h}. Every stored value is a new HoursValue built from a
     * Duration in hours with SPVFrame.getSchedule().
     */
    private HashMap<String, HoursValue> mergeHours(HashMap<String, HoursValue> existing, HashMap<String, HoursValue> newHours) {
        boolean flag = ResultTableModel.verbose;
        if (null == existing)
            existing = new HashMap<>();
        for (String key : newHours.keySet()) {
            HoursValue hour = newHours.get(key);
            if (flag)
                return existing;
            if (existing.containsKey(key)) {
                HoursValue hourNew = existing.get(key);
                // A key that is present with a null value is left unchanged.
                if (null != hourNew)
                    existing.put(key, new HoursValue(new Duration(hourNew.getHours() + hour.getHours(), DurationUnit.HOURS, SPVFrame.getSchedule())));
            } else
                existing.put(key, new HoursValue(new Duration(hour.getHours(), DurationUnit.HOURS, SPVFrame.getSchedule())));
        }
        return existing;
    }

    public ResultTableModel getSource() {
        return source;
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getRowCount() {
        return source.getRowCount();
    }

    public int getColumnCount() {
        return columns.size();
    }

    /**
     * The view row goes through ResultTableModel.getVisibleRows to the index cellData uses. No map
     * or a null column key gives an empty string, while a map without that key gives null.
     */
    public Object getValueAt(int row, int column) {
        DateColumn value = columns.get(column);
        int[] visibleRows = ResultTableModel.getVisibleRows();
        int rowIndex = visibleRows[row];
        HashMap<String, HoursValue> cellContents = cellData.get(rowIndex);
        Object key = value.key;
        if (null != cellContents && null != key)
            return cellContents.get(key);
        return "";
    }

    public ColumnInfo getColumnInfo(int column) {
        return columns.elementAt(column);
    }

    public RowData getColumnData(int column) {
        return columns.elementAt(column);
    }

    private static ResultTableModel source = null;
    private static Vector<DateColumn> columns = new Vector<>();
    private static int viewMode = 0;
    /**
     * One flag for each view mode from 0 to 4, telling whether cellData has been built for that
     * mode since the last invalidateCache.
     */
    private static boolean[] rebuilt = new boolean[5];
    private static final String errorText;

    static {
        // the error text is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] ^= key;
        }
        errorText = "A task sheet row is neither a task nor an assignment";
    }
}
