package com.brabeza.ui;

/**
 * The controller of ValuePickerDialog: takes the value that the user picked there into the filter
 * that the filter editor (ConfigFlags) edits.
 */
public class Dialog {

    private final ValuePickerDialog picker;
    private ConfigFlags editor = null;

    /**
     * @param picker the value picker it controls
     */
    Dialog(ValuePickerDialog picker) {
        this.picker = picker;
    }

    /**
     * @param editor the filter editor that the picked values go to
     */
    void setEditor(ConfigFlags editor) {
        this.editor = editor;
    }

    /**
     * Takes the value confirmed in the value picker, if any, as a condition of the edited filter:
     * the tasks whose picked column holds the value. A value is taken once.
     */
    public void confirm() {
        // Nothing is added while no editor is set, no answer is confirmed, or no value was picked.
        if (null != editor && ValuePickerDialog.ANSWER == 1 && null != ValuePickerDialog.getSelectedValue()) {
            editor.addCondition(ValuePickerDialog.lastIndex, ValuePickerDialog.getSelectedValue());
        }
        // ANSWER goes back to 2 whether or not a value was taken, so a second confirm adds
        // nothing.
        ValuePickerDialog.ANSWER = 2;
        picker.setVisible(false);
    }
}
