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
        FilterState state = new FilterState(ConfigFlags.getSource(editor).getText(), editor.model.getFilterValues());
        editor.model.setFilterState(state);
        editor.view.refresh(false, editor.model);
        ConfigFlags.refresh(editor);
    }
}
