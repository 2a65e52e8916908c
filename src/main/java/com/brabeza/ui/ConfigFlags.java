package com.brabeza.ui;

import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.brabeza.ActionCodes;
import com.brabeza.TimeRange;
import com.brabeza.spv.ViewTable;

/**
 * The filter editor view: names the filter of the filter bar and adds to it a condition on a value
 * of the name or a text column (picked in ValuePickerDialog); Save applies the edited filter.
 */
public class ConfigFlags extends JPanel implements SPVFrame.View, TaskRunner {

    /** Flag that only guards branches that never run */
    public static boolean debugMode = false;

    /** The filter bar whose filter is edited. */
    final FilterBar filterBar;

    /** The view that the filter bar filters. */
    final FilterOwner view;

    private final ViewTable table;
    private final JTextField nameField = new JTextField(20);
    private final JComboBox<String> columnBox = new JComboBox<String>();
    private final ArrayList<Integer> columns = new ArrayList<Integer>();
    private final JLabel valueLabel = new JLabel(" ");
    private final JLabel stateLabel = new JLabel(" ");

    /**
     * @param filterBar the filter bar whose filter is edited
     * @param view the view that the bar filters
     * @param table the activity table whose values can be picked
     */
    public ConfigFlags(FilterBar filterBar, FilterOwner view, ViewTable table) {
        this.filterBar = filterBar;
        this.view = view;
        this.table = table;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        namePanel.add(new JLabel(Config.getText("Filter name:")));
        namePanel.add(nameField);
        add(namePanel);

        // Only supported codes from 1 to 179 are offered. columns keeps each code at the same
        // index as its name in columnBox, so a selected index maps back to its code.
        for (int column = 1; column < 180; column++) {
            if (ValuePickerDialog.isSupportedCode(column)) {
                columns.add(Integer.valueOf(column));
                columnBox.addItem(ActionCodes.fromIndex(column).getName());
            }
        }
        JButton pick = new JButton(Config.getText("Pick value..."));
        pick.addActionListener(e -> pickValue());
        JPanel valuePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        valuePanel.add(new JLabel(Config.getText("Column:")));
        valuePanel.add(columnBox);
        valuePanel.add(pick);
        valuePanel.add(valueLabel);
        add(valuePanel);

        // The picker's controller is given this editor, so a confirmed value is added to this
        // filter through addCondition.
        Dialog dialog = ValuePickerDialog.getController();
        dialog.setEditor(this);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(new JButton(new SaveAction(this, Config.getText("Save"), dialog)));
        buttonPanel.add(stateLabel);
        add(buttonPanel);
    }

    /** Lets the user pick a value of the chosen column. */
    private void pickValue() {
        int index = columnBox.getSelectedIndex();
        // The index is -1 while the box has no item, and then there is nothing to pick.
        if (index < 0) return;
        ValuePickerDialog.show(table, columns.get(index).intValue());
        // The label shows the picked value only while ANSWER is 1, the answer that Dialog.confirm
        // also takes.
        valueLabel.setText(ValuePickerDialog.ANSWER == 1 ? ValuePickerDialog.getSelectedValue() : " ");
    }

    /**
     * Adds to the edited filter the condition that the column holds the value.
     * @param column the column (record field)
     * @param value the value
     */
    void addCondition(int column, String value) {
        // The condition is kept as text, in the form TimeRange.format gives, among the bar's
        // filter values.
        filterBar.getFilterValues().add(TimeRange.format(TimeRange.forValue(column, value)));
    }

    /** @return the field holding the name of the edited filter */
    static JTextField getNameField(ConfigFlags editor) {
        return editor.nameField;
    }

    /** Shows that the edited filter was applied and clears the picked value. */
    static void showApplied(ConfigFlags editor) {
        // The name field keeps its text; only the picked value and the state line change.
        editor.valueLabel.setText(" ");
        editor.stateLabel.setText(Config.getText("Applied:") + " " + editor.filterBar.getFilterState().getLabel());
    }

    public int getViewType() {
        return 11;
    }

    public void refresh() {
        // Only the state line is cleared; the name and the picked value stay.
        stateLabel.setText(" ");
    }

    /** Clears the editor and the filter: every task shows again. */
    public void reset() {
        nameField.setText("");
        valueLabel.setText(" ");
        stateLabel.setText(" ");
        // 2 leaves no answer pending, so a later Dialog.confirm takes no value picked before the
        // reset.
        ValuePickerDialog.ANSWER = 2;
        // The state gets a new, empty list of values, so no earlier condition stays in the filter.
        filterBar.setFilterState(new FilterState(StringDecoder.decode("All"), new ArrayList<String>()));
        view.refresh(true, filterBar);
    }

    public void reload() {
        refresh();
    }

    /** Run: applies the edited filter, as Save does. */
    public void execute() {
        // No button was pressed, so the action gets a null event.
        new SaveAction(this, Config.getText("Save"), ValuePickerDialog.getController()).actionPerformed(null);
    }
}
