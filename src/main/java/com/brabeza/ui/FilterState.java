package com.brabeza.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.brabeza.TimeRange;

/**
 * A named filter: one value for each field of the FilterBar (FilterField order). The state keeps
 * its own copy of the values it is given.
 */
public class FilterState {

    private String label;
    private ArrayList<String> values;

    /**
     * @param label the name of the filter
     * @param values the filter values, one for each FilterField; copied
     */
    public FilterState(String label, ArrayList<String> values) {
        // A null label becomes "", so getTags and toString never see null.
        this.label = (label == null) ? "" : label;
        setValues(values);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = (label == null) ? "" : label;
    }

    /** @return the tags of the label: its parts between commas or semicolons */
    public List<String> getTags() {
        String text = label.trim();
        if (text.length() == 0) {
            return new ArrayList<String>();
        }
        // Example: " a , b;c " gives a, b and c; "a,,b" gives an empty tag between; the list is
        // fixed in size.
        return Arrays.asList(text.split("\\s*[,;]\\s*"));
    }

    /** @return the filter values, one for each FilterField */
    public ArrayList<String> getValues() {
        // The list itself is returned, not a copy: changes through it change the state.
        return values;
    }

    /** @param values the filter values, one for each FilterField; copied */
    public void setValues(ArrayList<String> values) {
        this.values = (values == null) ? new ArrayList<String>() : new ArrayList<String>(values);
    }

    /** @return true when no value restricts the rows */
    public boolean isAny() {
        // A state with no values counts as any.
        for (String value : values) {
            if (!TimeRange.isAny(value)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return label;
    }
}
