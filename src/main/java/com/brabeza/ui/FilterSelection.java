package com.brabeza.ui;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.brabeza.FilterValueProvider;
import com.brabeza.Record;
import com.brabeza.TimeRange;
import com.brabeza.spv.ViewTable;

/**
 * The conditions of a filter bar's values: a task is shown when it meets the condition of every field.
 */
public class FilterSelection {

    private final List<LinkedList<TimeRange>> conditions = new ArrayList<LinkedList<TimeRange>>();

    /**
     * @param values the filter values, one for each FilterField (text written by TimeRange.format)
     * @param provider the open schedule
     */
    public FilterSelection(List<String> values, FilterValueProvider provider) {
        // One condition for each value in list order, so the values must follow the FilterField
        // order.
        for (String value : values) {
            conditions.add(TimeRange.parseRanges(value, false, provider));
        }
    }

    /** @return true when the record meets the condition of every field */
    public boolean matches(Record record) {
        for (LinkedList<TimeRange> ranges : conditions) {
            // With no values there are no conditions and every task matches.
            if (!TimeRange.matchesAny(ranges, record)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows in the table the rows that meet the bar's filter and hides the others. The caller then
     * tells the table's views that the data changed.
     * @param bar the filter bar
     * @param table the table model to filter
     */
    public static void apply(FilterBar bar, ViewTable table) {
        FilterSelection selection = new FilterSelection(bar.getFilterValues(), SPVFrame.getValueProvider());
        // The bar keeps the selection it was last filtered with.
        bar.currentSelection = selection;
        for (int i = 0; i < table.getTotalRows(); i++) {
            Record record = table.getRow(i);
            if (record != null) {
                // Every row with a record gets a selected flag; the caller's refresh then shows
                // the result.
                table.setSelected(Integer.valueOf(record.getId()), Boolean.valueOf(selection.matches(record)));
            }
        }
    }
}
