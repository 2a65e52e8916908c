package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * The pages of the current view, laid out with the options of the page setup: the preview
 * (PrintPreviewPanel) and the printer (PrinterJob) draw the same pages.
 * A table is cut between its rows and columns and repeats its column header on every page;
 * any other view is cut into page-sized tiles. Pages run down, then across.
 */
public class PageModel implements Printable {

    /** Height in points of the band of the page header and of the page footer. */
    private static final double BAND = 24;

    private final Component view;
    private final String title;
    private int pageIndex = 0;
    private DetailFrame frame = null;

    /**
     * Instantiates the pages of a view.
     *
     * @param view the view to print: a table, its scroll pane or a panel that holds it, or any other component
     * @param title the title printed in the page header
     */
    public PageModel(Component view, String title) {
        this.view = view;
        // A null title is stored as "", so the job name and the page header never get null.
        this.title = title == null ? "" : title;
    }

    /**
     * Opens the print preview of a view as SPVFrame.previewFrame, in place of the one that is open.
     *
     * @param view the view to print
     * @param title the title of the pages
     * @return the preview frame
     */
    public static DetailFrame openPreview(Component view, String title) {
        // Only one preview is open at a time: the one shown before is disposed and replaced.
        if (SPVFrame.previewFrame != null) {
            SPVFrame.previewFrame.dispose();
        }
        PageModel model = new PageModel(view, title);
        DetailFrame preview = new DetailFrame("Print Preview - " + model.title, model);
        // The frame is set before the listener is added, so onWindowClosed can tell whether this
        // preview is still the current one.
        model.frame = preview;
        preview.addWindowListener(new CloseListener(model));
        SPVFrame.previewFrame = preview;
        preview.setCurrentPage(0);
        preview.setVisible(true);
        return preview;
    }

    /** The page that the preview shows (0 based). */
    public int getPageIndex() {
        return pageIndex;
    }

    /** Shows the given page (0 based) in the preview; it is kept within the pages. */
    public void setPageIndex(int index) {
        // With no pages, count - 1 is -1 and the max brings the index back to 0. With 5 pages, 7
        // becomes 4 and -2 becomes 0.
        int count = getPageCount();
        pageIndex = Math.max(0, Math.min(index, count - 1));
    }

    /** The number of pages of the view with the current page setup. */
    public int getPageCount() {
        // The layout is rebuilt on every call, so the count follows the current page setup and
        // view size.
        Layout layout = new Layout();
        return layout.columns.size() * layout.rows.size();
    }

    /** Called when the preview window closes: the preview is gone. */
    public void onWindowClosed() {
        // The global is cleared only while it still points at this preview; a newer preview that
        // has replaced it keeps its entry.
        if (frame != null && SPVFrame.previewFrame == frame) {
            SPVFrame.previewFrame = null;
        }
        frame = null;
        pageIndex = 0;
    }

    /**
     * Sends the pages to a printer: the print dialog, then the job. Where no printer is installed,
     * the job ends in the JDK's own error, shown as the program's message.
     */
    public void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(title);
        job.setPrintable(this, getPageFormat(job));
        try {
            // With no print service the dialog is skipped and print() is still called, so its
            // PrinterException reaches the message. A cancelled dialog prints nothing.
            if (job.getPrintService() == null || job.printDialog()) {
                job.print();
            }
        } catch (PrinterException | java.awt.HeadlessException e) {
            // getMessage may be null; toString then names at least the exception.
            SPVFrame.showMessage(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    /** The page format of the page setup: paper, orientation and margins. */
    private PageFormat getPageFormat(PrinterJob job) {
        PageSetupDialog setup = SPVFrame.getPageSetup();
        double width = setup.getPageWidth();
        double height = setup.getPageHeight();
        PageFormat format = job.defaultPage();
        Paper paper = new Paper();
        // Example: a 842 x 595 page with left margin 36 and imageable width 770 gives 595 x 842
        // paper with the area's top at 842 - 36 - 770 = 36.
        if (width > height) {
            // Landscape: the paper stands upright, the page is turned on it.
            paper.setSize(height, width);
            paper.setImageableArea(setup.getMarginTop(),
                    width - setup.getMarginLeft() - setup.getImageableWidth(),
                    setup.getImageableHeight(), setup.getImageableWidth());
            format.setOrientation(PageFormat.LANDSCAPE);
        } else {
            paper.setSize(width, height);
            paper.setImageableArea(setup.getMarginLeft(), setup.getMarginTop(),
                    setup.getImageableWidth(), setup.getImageableHeight());
            format.setOrientation(PageFormat.PORTRAIT);
        }
        format.setPaper(paper);
        return format;
    }

    /**
     * Draws a page. The graphics' origin is the top left corner of the page, one unit a point;
     * the page format may be null (the preview): the page setup gives the layout of both.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int index) throws PrinterException {
        // Each page rebuilds the layout, so a change to the setup or the view between pages
        // changes the rest of the job.
        Layout layout = new Layout();
        int rowCount = layout.rows.size();
        int count = layout.columns.size() * rowCount;
        if (index < 0 || index >= count) {
            return NO_SUCH_PAGE;
        }
        // Pages run down, then across. With 3 row bands, index 4 gives column band 4 / 3 = 1 and
        // row band 4 % 3 = 1.
        double[] column = layout.columns.get(index / rowCount);
        double[] row = layout.rows.get(index % rowCount);
        // Drawing goes on a copy, so the caller's graphics keeps its transform and clip; the
        // finally disposes it even when drawing throws.
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
            FontMetrics metrics = g.getFontMetrics();
            if (layout.headers) {
                // The baseline centres the text's ascent in the 24 pt header band, 2 pt higher.
                int baseline = (int) (layout.y + (BAND + metrics.getAscent()) / 2 - 2);
                g.drawString(title, (int) layout.x, baseline);
                String date = DateFormat.getDateInstance().format(new Date());
                g.drawString(date, (int) (layout.x + layout.width - metrics.stringWidth(date)), baseline);
            }
            if (layout.footers) {
                String text = "Page " + (index + 1);
                // Any other page number format prints only "Page n".
                if ("Page n of N".equals(layout.pageNumbers)) {
                    text += " of " + count;
                }
                // The baseline centres the ascent in the footer band at the bottom of the
                // imageable area.
                int baseline = (int) (layout.y + layout.height - (BAND - metrics.getAscent()) / 2);
                g.drawString(text, (int) (layout.x + (layout.width - metrics.stringWidth(text)) / 2), baseline);
            }
            // Translate and scale come after the header and footer, so those stay 9 pt and
            // unscaled.
            g.translate(layout.x, layout.y + (layout.headers ? BAND : 0));
            g.scale(layout.scale, layout.scale);
            double bandWidth = column[1] - column[0];
            double top = 0;
            // The column header is clipped to this page's column band and shifted by its start, so
            // it lines up with the body's columns on every page.
            if (layout.header != null && layout.headerHeight > 0) {
                Graphics2D h = (Graphics2D) g.create();
                h.clip(new java.awt.geom.Rectangle2D.Double(0, 0, bandWidth, layout.headerHeight));
                h.translate(-column[0], 0);
                layout.header.print(h);
                h.dispose();
                top = layout.headerHeight;
            }
            Graphics2D b = (Graphics2D) g.create();
            // The row band is clipped below the column header and shifted so that row[0] of the
            // table starts at top.
            b.clip(new java.awt.geom.Rectangle2D.Double(0, top, bandWidth, row[1] - row[0]));
            b.translate(-column[0], top - row[0]);
            layout.body.print(b);
            b.dispose();
        } finally {
            g.dispose();
        }
        return PAGE_EXISTS;
    }

    /** Finds the table of a view: the view itself, the view of its scroll pane or the first table it holds. */
    private static JTable findTable(Component component) {
        // The search is depth first and the first table found wins.
        if (component instanceof JTable) {
            return (JTable) component;
        }
        if (component instanceof JScrollPane) {
            return findTable(((JScrollPane) component).getViewport().getView());
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                JTable table = findTable(child);
                if (table != null) {
                    return table;
                }
            }
        }
        return null;
    }

    /** Cuts a length into bands no longer than the given one, at the given edges where it can. */
    private static List<double[]> cut(double[] edges, double available) {
        List<double[]> bands = new ArrayList<>();
        // The edges must start at 0 and rise, and available must be above zero, or the loop would
        // not advance.
        double total = edges[edges.length - 1];
        double start = 0;
        int next = 1;
        while (start < total) {
            double end = start;
            // As many whole pieces as fit go on each band. For edges {0, 30, 50, 120} and
            // available 60 the bands are [0, 50], [50, 110] and [110, 120].
            while (next < edges.length && edges[next] - start <= available) {
                end = edges[next++];
            }
            if (end <= start) {
                // One piece longer than the page: cut it.
                end = Math.min(start + available, total);
                // Edges inside the forced cut are skipped, so the next band starts after them.
                while (next < edges.length && edges[next] <= end) {
                    next++;
                }
            }
            bands.add(new double[] {start, end});
            start = end;
        }
        // Content of length 0 still gives one band, so a laid-out view has at least one page.
        if (bands.isEmpty()) {
            bands.add(new double[] {0, 0});
        }
        return bands;
    }

    /** The layout of the pages with the current page setup and the view as it is now. */
    private class Layout {
        double x;
        double y;
        double width;
        double height;
        double scale = 1;
        boolean headers;
        boolean footers;
        String pageNumbers;
        Component header;
        Component body;
        double headerHeight;
        List<double[]> columns = new ArrayList<>();
        List<double[]> rows = new ArrayList<>();

        Layout() {
            PageSetupDialog setup = SPVFrame.getPageSetup();
            x = setup.getMarginLeft();
            y = setup.getMarginTop();
            width = setup.getImageableWidth();
            height = setup.getImageableHeight();
            headers = setup.isPrintHeaders();
            footers = setup.isPrintFooters();
            pageNumbers = setup.getPageNumberFormat();
            // Each band that is printed takes 24 pt from the page height left for the body.
            double bodyHeight = height - (headers ? BAND : 0) - (footers ? BAND : 0);
            // An early return leaves columns and rows empty, so the page count is 0.
            if (view == null || width <= 0 || bodyHeight <= 0) {
                return;
            }
            double[] columnEdges;
            double[] rowEdges;
            JTable table = findTable(view);
            if (table != null) {
                JTableHeader tableHeader = table.getTableHeader();
                int columnCount = table.getColumnCount();
                columnEdges = new double[columnCount + 1];
                for (int i = 0; i < columnCount; i++) {
                    columnEdges[i + 1] = columnEdges[i] + table.getColumnModel().getColumn(i).getWidth();
                }
                int rowCount = table.getRowCount();
                rowEdges = new double[rowCount + 1];
                for (int i = 0; i < rowCount; i++) {
                    rowEdges[i + 1] = rowEdges[i] + table.getRowHeight(i);
                }
                // A table that is not shown has no size; without one it would print nothing.
                int tableWidth = (int) Math.ceil(columnEdges[columnCount]);
                if (table.getWidth() < tableWidth || table.getHeight() < rowEdges[rowCount]) {
                    // A table that is not on the screen has no size yet.
                    table.setSize(Math.max(table.getWidth(), tableWidth), (int) Math.ceil(rowEdges[rowCount]));
                }
                if (tableHeader != null) {
                    header = tableHeader;
                    // The height is taken from the preferred size, since a header that is not
                    // shown has height 0.
                    headerHeight = tableHeader.getPreferredSize().getHeight();
                    if (tableHeader.getWidth() < tableWidth || tableHeader.getHeight() <= 0) {
                        tableHeader.setSize(Math.max(tableHeader.getWidth(), tableWidth), (int) headerHeight);
                    }
                }
                body = table;
            } else {
                Dimension size = view.getSize();
                if (size.width <= 0 || size.height <= 0) {
                    size = view.getPreferredSize();
                    // This resizes the view itself to its preferred size.
                    view.setSize(size);
                }
                columnEdges = new double[] {0, size.width};
                rowEdges = new double[] {0, size.height};
                body = view;
            }
            double contentWidth = columnEdges[columnEdges.length - 1];
            double contentHeight = rowEdges[rowEdges.length - 1];
            String mode = setup.getScalingMode();
            if ("wide".equals(mode) && setup.getPagesWide() > 0 && contentWidth > 0) {
                // Scale shrinks the view so it spans at most the given number of pages wide and
                // never enlarges it. Example: 1600 pt wide content on a 500 pt page at 2 pages
                // wide gives 1000 / 1600 = 0.625.
                scale = Math.min(1, width * setup.getPagesWide() / contentWidth);
            } else if ("tall".equals(mode) && setup.getPagesTall() > 0 && contentHeight > 0) {
                int pages = setup.getPagesTall();
                // Every page repeats the column header, so the given pages must hold the content
                // plus one header each. Example: 700 pt body, 2 pages, content 2000 and header 20
                // give 1400 / 2040, about 0.69.
                scale = Math.min(1, bodyHeight * pages / (contentHeight + pages * headerHeight));
            } else if ("percent".equals(mode) && setup.getZoomPercent() > 0) {
                // Unlike the other modes, a percentage can enlarge the view.
                scale = setup.getZoomPercent() / 100d;
            }
            // This is the room left for rows below the column header, in the view's own units.
            double rowSpace = bodyHeight / scale - headerHeight;
            if (rowSpace < 1) {
                // The column header does not leave room for a row: pages without it.
                header = null;
                headerHeight = 0;
                rowSpace = bodyHeight / scale;
            }
            // Sizes are divided by scale because the bands are cut in the view's units, not in
            // points.
            columns = cut(columnEdges, width / scale);
            rows = cut(rowEdges, rowSpace);
        }
    }
}
