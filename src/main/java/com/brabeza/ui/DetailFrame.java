package com.brabeza.ui;

import java.awt.HeadlessException;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Class DetailFrame.
 */
public class DetailFrame extends JFrame {    
    
    /**
     * Instantiates a new detail frame.
     * 
     * @param title the title
     * @param pageModel the page model
     * @throws HeadlessException the headless exception
     */
    public DetailFrame(final String title, final PageModel pageModel) throws HeadlessException {
        super(title);
		setResizable(false);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setIconImage(AppUtil.getIconImage());
        tablePanel = new Constants(pageModel);
        detailPanel = new PrintPreviewPanel(pageModel);
        final Box box = Box.createHorizontalBox();
        setContentPane(box);
        box.add(tablePanel);
        sizeWindow(tablePanel, detailPanel);
        box.add(new JScrollPane(detailPanel));
    }

    /**
     * Size window.
     * 
     * @param scrollPane the scroll pane
     * @param panel the panel
     */
    private void sizeWindow(Constants scrollPane, JPanel panel) {
        
        double width = scrollPane.getPreferredSize().getWidth() + panel.getPreferredSize().getWidth();
        double height = panel.getPreferredSize().getHeight();
        if (height > 800.0D) height = 800.0D;
        if (width > 1100.0D) width = 1100.0D;
        double offset = 25.0D;
        Point location = SPVFrame.mainFrame.getLocation();
        setLocation((int)(location.getX() + offset), (int)(location.getY() + offset));
		setSize((int)(width + 20D), (int)height + 40);
    }
    
    /**
     * Fit window.
     * 
     * @param scrollPane the scroll pane
     * @param panel the panel
     */
    private void fitWindow(Constants scrollPane, JPanel panel) {
        
        double width = scrollPane.getPreferredSize().getWidth() + panel.getPreferredSize().getWidth();
        double height = panel.getPreferredSize().getHeight();
        if (height > 800.0D) height = 800.0D;
        if (width > 1100.0D) width = 1100.0D;
        setSize((int)width + 20, (int)height + 40);
    }
    
    /* (non-Javadoc)
     * @see java.awt.Container#validate()
     */
    @Override
	public void validate() {
        
        fitWindow(tablePanel, detailPanel);
        super.validate();
    }
    
    /**
     * Sets the view.
     * 
     * @param bit the bit
     */
    public void setView(final int bit) {
        
        if (tablePanel != null)
            tablePanel.setView(bit);
    }
    
    /**
     * Refresh.
     */
    public void refresh() {
        
        if (tablePanel != null)
            tablePanel.refresh();
    }
    
    /**
     * Reload.
     */
    public void reload() {
        
        if (tablePanel != null) {
            tablePanel.rebuild();
            tablePanel.revalidate();
            tablePanel.repaint();
        }
    }
    
    /**
     * Sets the data.
     * 
     * @param pageModel the new data
     */
    public void setData(final PageModel pageModel) {
        
        if (tablePanel != null)
            tablePanel.setData(pageModel);
        if (detailPanel != null)
            detailPanel.setPrintable(pageModel);
    }
    
    /**
     * Sets the current page; the page setup may have changed the size of the page.
     * 
     * @param page the page (0 based)
     */
    public void setCurrentPage(final int page) {
        
        if (detailPanel != null)
            detailPanel.invalidate();
        setView(page);
    }
    
    /** The detail panel. */
    PrintPreviewPanel detailPanel = null;
    
    /** The table panel. */
    Constants tablePanel = null;
    
    /** The model. */
    PageModel model = null;
}
