package com.brabeza.ui;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The page navigator of the print preview: previous page, next page and the page shown.
 */
public class Navigator extends JPanel {

    /** Flag that only guards branches that never run and stays at 0. */
    public static int CHEAT = 0;

    final Constants owner;
    final FixedSizeButton previousButton;
    final FixedSizeButton nextButton;
    final JLabel pageLabel = new JLabel();

    Navigator(Constants owner) {
        this.owner = owner;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        previousButton = new FixedSizeButton(owner, "Previous");
        nextButton = new FixedSizeButton(owner, "Next");
        previousButton.addActionListener(new ButtonListener(this));
        nextButton.addActionListener(new NavigateListener(this));
        previousButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        nextButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        pageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(pageLabel);
        add(Box.createVerticalStrut(5));
        add(previousButton);
        add(Box.createVerticalStrut(5));
        add(nextButton);
        update();
    }

    /** Shows the page number and enables the buttons that lead to a page. */
    void update() {
        PageModel model = owner.getModel();
        int count = model == null ? 0 : model.getPageCount();
        int page = model == null ? 0 : model.getPageIndex();
        // With no model or no pages, count is 0 and the min keeps the label at "Page 0 of 0"
        // rather than "Page 1 of 0".
        pageLabel.setText("Page " + Math.min(page + 1, count) + " of " + count);
        // With count 0 both buttons end up off: page stays 0, so page > 0 and 0 + 1 < 0 are both
        // false.
        previousButton.setEnabled(page > 0);
        nextButton.setEnabled(page + 1 < count);
    }

    /** Previous page. */
    static void previousPage(Navigator navigator) {
        PageModel model = navigator.owner.getModel();
        if (model != null) {
            // The index may reach -1 here; update keeps this button off on the first page.
            navigator.owner.setView(model.getPageIndex() - 1);
        }
    }

    /** Next page. */
    static void nextPage(Navigator navigator) {
        PageModel model = navigator.owner.getModel();
        if (model != null) {
            // The index may reach the page count here; update keeps this button off on the last
            // page.
            navigator.owner.setView(model.getPageIndex() + 1);
        }
    }
}
