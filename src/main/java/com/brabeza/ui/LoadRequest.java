package com.brabeza.ui;

/**
 * A selection to show in the details tab: the listener that navigates it and its selected index.
 */
public class LoadRequest {

    public final SelectionListener listener;

    /**
     * Index of the selection within the listener's items; it is not checked here.
     */
    public final int selection;

    public LoadRequest(SelectionListener listener, int selection) {
        this.listener = listener;
        this.selection = selection;
    }
}
