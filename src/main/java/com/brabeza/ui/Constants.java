package com.brabeza.ui;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The control panel of the print preview (DetailFrame): the page navigator, Print and Refresh.
 */
public class Constants extends JPanel {

    private PageModel model;
    private Navigator navigator;

    public Constants(PageModel pageModel) {
        this.model = pageModel;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        rebuild();
    }

    /** The pages that the preview shows. */
    PageModel getModel() {
        return model;
    }

    /** Builds the controls again, for the pages as they are now. */
    public void rebuild() {
        // Every child is removed first, so calling this again does not add a second set of
        // controls.
        removeAll();
        navigator = new Navigator(this);
        navigator.setAlignmentX(Component.CENTER_ALIGNMENT);
        FixedSizeButton printButton = new FixedSizeButton(this, "Print...");
        printButton.addActionListener(new PrintActionListener(this));
        printButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        FixedSizeButton refreshButton = new FixedSizeButton(this, "Refresh");
        refreshButton.addActionListener(new ReloadActionListener(this));
        refreshButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(Box.createVerticalStrut(20));
        add(navigator);
        add(Box.createVerticalStrut(20));
        add(printButton);
        add(Box.createVerticalStrut(5));
        add(refreshButton);
        add(Box.createVerticalGlue());
        // In a Y_AXIS BoxLayout this strut keeps the panel at least 140 pixels wide, whatever the
        // width of the buttons.
        add(Box.createHorizontalStrut(140));
    }

    /**
     * Shows a page of the preview.
     *
     * @param page the page (0 based); it is kept within the pages
     */
    public void setView(int page) {
        // With no model, only the navigator and the window are updated.
        if (model != null) {
            model.setPageIndex(page);
        }
        // navigator is built in rebuild, which the constructor runs, so it is set by the time this
        // is called.
        navigator.update();
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.repaint();
        }
    }

    /** Lays the pages out again (after a change of the page setup or of the view) and shows them. */
    public void refresh() {
        if (model != null) {
            // Setting the current index again keeps it within the pages when their count has
            // changed.
            model.setPageIndex(model.getPageIndex());
        }
        navigator.update();
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            // validate lays the window out again, since new pages can change sizes; setView only
            // repaints.
            window.validate();
            window.repaint();
        }
    }

    /** Shows other pages. */
    public void setData(PageModel pageModel) {
        // The controls are not rebuilt; the existing navigator is updated by refresh.
        this.model = pageModel;
        refresh();
    }

    /** Print: sends the pages to a printer. */
    static void printPages(Constants constants) {
        if (constants.model != null) {
            constants.model.print();
        }
    }

    /** Refresh: the pages of the view as it is now. */
    static void reload(Constants constants) {
        constants.refresh();
    }
}
