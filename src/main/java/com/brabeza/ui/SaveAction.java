/*
 * Swing action that confirms the dialog, stores a new filter state on the editor's filter bar,
 * then refreshes the view and shows the applied result.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Handles "Save" command
 */
class SaveAction extends AbstractAction {
    final Dialog dialog;
    final ConfigFlags editor;

    SaveAction(ConfigFlags editor, String text, Dialog dialog) {
        super(text);
        this.editor = editor;
        this.dialog = dialog;
    }

    // Handles "Save" command
    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
        // The state pairs the name typed in the editor's name field with the bar's current filter
        // values.
        FilterState state = new FilterState(ConfigFlags.getNameField(editor).getText(), editor.filterBar.getFilterValues());
        editor.filterBar.setFilterState(state);
        // Comes after setFilterState, so the refresh receives a bar that already holds the new
        // state.
        editor.view.refresh(false, editor.filterBar);
        ConfigFlags.showApplied(editor);
    }
}
