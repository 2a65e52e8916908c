package com.brabeza.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.FilterValueProvider;
import com.brabeza.MPXDescriptor;
import com.brabeza.Record;

/**
 * The tasks found by a search, as the table model of the search results tab: ID, name, start, finish.
 */
public class ResultSet extends AbstractTableModel {

    /** Flag that only guards branches that never run */
    public static int e = 0;

    private static final String[] COLUMNS = { "ID", "Name", "Start", "Finish" };
    private static final int[] FIELDS = { 0, 1, 2, 3 };

    private final Vector<Record> rows = new Vector<Record>();

    /**
     * @param results the found records
     * @param first index of the first record to list
     * @param last index of the last record to list; -1 for the last one
     */
    public ResultSet(Vector results, int first, int last) {
        // A negative last, or one past the end, means the last record. For example, 10 results
        // with first 2 and last -1 list records 2 to 9. With no results, end is -1 and no rows are
        // added.
        int end = (last < 0 || last >= results.size()) ? results.size() - 1 : last;
        // A negative first starts at record 0. A first greater than end lists nothing.
        for (int i = Math.max(0, first); i <= end; i++) {
            rows.add((Record) results.get(i));
        }
    }

    /** @return the record of a row, or null */
    public Record getRecord(int row) {
        // A row out of range gives null instead of throwing.
        return (row >= 0 && row < rows.size()) ? rows.get(row) : null;
    }

    /** @return the row of a record, or -1 */
    public int indexOf(Record record) {
        return rows.indexOf(record);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return Config.getText(COLUMNS[column]);
    }

    public Object getValueAt(int row, int column) {
        // FIELDS maps a table column to the record field it shows, so column 2 shows field 2
        // (start).
        Object value = rows.get(row).getValue(FIELDS[column]);
        if (value instanceof Date) {
            return StringUtils.formatDate((Date) value);
        }
        // A missing value shows as an empty cell.
        return (value == null) ? "" : value;
    }

    /**
     * Finds the tasks whose name, notes or text fields (150-179) contain the keyword, or whose start
     * or finish, written in the chosen date format, contains it; letter case does not matter.
     * @param keyword the text to find
     * @param formatIndex the index of the chosen date format (search combo)
     * @param type the order of day, month and year ("DMY", "MDY" or "YMD")
     * @param schedule the open schedule
     * @return the matching records, in the schedule's order
     */
    public static Vector<Record> search(String keyword, int formatIndex, String type, FilterValueProvider schedule) {
        Vector<Record> found = new Vector<Record>();
        // Both the keyword and each value are lower-cased with Locale.ROOT, so matching does not
        // change with the default locale. An empty keyword is contained in every non-null value it
        // is checked against.
        String key = keyword.toLowerCase(Locale.ROOT);
        // A negative index means the default date format.
        SimpleDateFormat dates = (formatIndex < 0) ? DateFormats.getDateFormat()
                : new SimpleDateFormat(DateFormats.getFormat(formatIndex, type));
        List<Record> records = schedule.getRecords();
        for (Record record : records) {
            if (matches(record, key, dates)) {
                found.add(record);
            }
        }
        return found;
    }

    private static boolean matches(Record record, String key, SimpleDateFormat dates) {
        if (contains(record.getValue(1), key)) {
            return true;
        }
        MPXDescriptor descriptor = record.getDescriptor();
        if (descriptor != null && contains(descriptor.getNotes(), key)) {
            return true;
        }
        // These are the 30 text fields, 150 to 179 inclusive.
        for (int field = 150; field <= 179; field++) {
            if (contains(record.getValue(field), key)) {
                return true;
            }
        }
        for (int field = 2; field <= 3; field++) {
            Object date = record.getValue(field);
            // Start and finish are matched as the text the chosen format writes. A value that is
            // not a Date is skipped.
            if (date instanceof Date && contains(dates.format((Date) date), key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(Object value, String key) {
        return value != null && value.toString().toLowerCase(Locale.ROOT).contains(key);
    }
}
