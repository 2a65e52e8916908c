package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SubmitAction2 extends AbstractAction {
    SubmitAction2(FilterBar dialog, String text) {
        super(text);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (null != FilterBar.getOwner(dialog)) {
            dialog.applyDateFilter("", null);
        }
    }

    final FilterBar dialog;
}
