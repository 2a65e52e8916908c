/*
 * Presents a Swing page-setup window and keeps its values in sync with stored preferences. Paper
 * sizes come from an XML file into a static list that is shared with a cache. The window is built
 * once and then reused. Each showing reloads the values from preferences, and populateFields
 * converts them from points to inches for the text fields. On confirmation, readFields converts
 * the inches back to points, records the orientation and scaling choices, and writes everything to
 * Preferences only when every number parsed. A second instance, created when the window opens,
 * serves as the snapshot that restoreFrom copies back. The static on* methods let listener objects
 * reach the private actions.
 */
package com.brabeza.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PageSetupDialog {
    /**
     * Lookup table read only by position: every strings[n] in this class depends on this exact
     * order, so inserting or removing an entry shifts every later index. Entries 3 and 21 are
     * computed by xorDecode when the class loads; the others are literals, some of which also pass
     * through StringDecoder.decode at the point of use.
     */
    private static final String[] strings = {
            "percent",
            "tall",
            "Page Setup",
            xorDecode(toXorChars("")),
            ": ",
            "Header/Footer",
            "Print headers",
            "Reset",
            "pages wide",
            "Fit to:",
            "pages tall",
            "Paper size:",
            "Print footers",
            "OK",
            "Page",
            "Cancel",
            "% normal size",
            "Bottom:",
            "Landscape",
            "Preview",
            "Right:",
            xorDecode(toXorChars("")),
            "Left:",
            "Page n",
            "Portrait",
            "Top:",
            "Margins in inches",
            "Margins",
            "Page numbers:",
            "Page n of N",
            "Scaling:",
            "Adjust to:",
            "Orientation:",
            "height",
            "width",
            "code",
            " was not found",
            "Paper sizes",
            "name",
            "No paper sizes found: ",
            " - ",
            "size",
            "Cannot read the paper sizes: ",
            "Orientation: ",
            "Headers and footers: ",
            "Pages wide must be a whole number",
            "Page Setup",
            "The percent must be a whole number from 1 to 100",
            "The margins must be numbers",
            "Pages tall: ",
            "Pages tall must be a whole number",
            "Pages wide: ",
            "Margins: ",
            "wide",
            "Scaling: ",
            "Margins: ",
            "Paper size: "
    };
    /**
     * Resolved once when the class loads, so a later change of the application directory does not
     * move the file that loadPageSizes reads.
     */
    private static final String filePath = AppUtil.getAppDir() + "pagesizes.xml";
    /**
     * Holds a PageFormat constant: readFields sets it to LANDSCAPE or PORTRAIT, and
     * loadFromSettings reads it from preferences.
     */
    private int orientation = 0;
    /**
     * Snapshot instance created at the end of showDialog; its own constructor reads preferences,
     * so it captures the values stored when the window opened, and restoreFrom copies them back.
     */
    private PageSetupDialog savedSetup = null;
    /**
     * Static and rebuilt on every loadPageSizes call, so all instances share the most recently
     * loaded list; buildSizeNames and readFields index into it by combo position.
     */
    private static java.util.ArrayList<PageSize> pageSizes = null;
    /**
     * Last non-empty list loaded, used as a fallback when the XML file later cannot be opened.
     */
    private static java.util.ArrayList<PageSize> cachedPageSizes = null;
    /**
     * Margins and page dimensions are in points, 72 per inch; only the left and top margins are
     * stored, and right and bottom are derived from the page and imageable sizes.
     */
    private double marginLeft = 0;
    private double marginTop = 0;
    private double imageableHeight = 0;
    private double imageableWidth = 0;
    private double pageWidth = 0;
    private double pageHeight = 0;
    /**
     * Index of the chosen paper size in pageSizes, clamped to the combo's range when shown.
     */
    private int sizeSelection = 0;
    /**
     * Compared against the decoded strings[0] for percent scaling and against the raw strings[1]
     * for the other pages mode; readFields stores the values in those same forms, so the checks in
     * populateFields match what was saved.
     */
    private String scalingMode = "";
    /**
     * Whole-number percentage used when percent scaling is chosen; the text field carries a
     * verifier built with the bounds 1 and 100.
     */
    private int zoomPercent = 0;
    private int pagesWide = 0;
    private int pagesTall = 0;
    /**
     * Text of the selected page-number choice; populateFields selects it in the combo by equality.
     */
    private String pageNumberFormat = "";
    private boolean printFooters = false;
    private boolean printHeaders = false;

    /**
     * Fills every field from the page-size file and the preferences without creating any Swing
     * component, which is why a plain instance works as the snapshot in showDialog.
     */
    public PageSetupDialog() {
        loadFromSettings();
    }

    /**
     * Parses the paper-size XML into PageSize entries and returns the shared list. When the file
     * is missing, it returns the cached list if one exists; otherwise it shows an error and
     * returns an empty list. Any parse or number error is logged and shown, but the entries read
     * before that error are still returned and cached.
     */
    public static ArrayList<PageSize> loadPageSizes() {
        final int CHEAT = Navigator.CHEAT;
        // A fresh list on each call, so entries from an earlier load are never mixed with the new
        // file's entries.
        pageSizes = new ArrayList<>();
        try {
            FileReader reader = null;
            try {
                reader = new FileReader(filePath);
            } catch (FileNotFoundException e) {
                // A missing file after a successful earlier load is not reported; the earlier
                // sizes are reused silently.
                if (null != cachedPageSizes && cachedPageSizes.size() > 0) {
                    pageSizes = cachedPageSizes;
                    return pageSizes;
                }
                // The message becomes the file path followed by the text at index 36, and it is
                // both logged and shown.
                String msg = filePath + strings[36];
                ErrorLogger.log(msg);
                showError(strings[37], msg);
                return pageSizes;
            }
            InputSource is = new InputSource(reader);
            SAXBuilder builder = new SAXBuilder();
            // Turning off both kinds of external entity keeps the parser from loading any outside
            // resource named inside the file.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc;
            try {
                doc = builder.build(is);
            } finally {
                reader.close();
            }
            Element root = doc.getRootElement();
            // Only direct children of the root with the element name at index 41 count; other
            // elements are ignored.
            List children = root.getChildren(strings[41]);
            int numItems = children.size();
            // The loop runs only while Navigator.CHEAT is zero, so a nonzero value leaves the list
            // empty.
            for (int i = 0; CHEAT == 0 && i < numItems; i++) {
                Element child = (Element) children.get(i);
                String name = null != child.getAttribute(strings[38]) ? (CHEAT != 0 ? "" : child.getAttribute(strings[38]).getValue()) : "";
                String code = null != child.getAttribute(strings[35]) ? (CHEAT != 0 ? "" : child.getAttribute(strings[35]).getValue()) : "";
                // A missing width or height attribute becomes an empty string, and parseInt throws
                // NumberFormatException; the outer catch stops the loop at that element, keeping
                // the earlier entries.
                int width = Integer.parseInt(null != child.getAttribute(strings[34]) ? (CHEAT != 0 ? "" : child.getAttribute(strings[34]).getValue()) : "");
                int height = Integer.parseInt(null != child.getAttribute(strings[33]) ? (CHEAT != 0 ? "" : child.getAttribute(strings[33]).getValue()) : "");
                PageSize size = new PageSize(name, code, width, height);
                pageSizes.add(size);
            }
            // Reports a file with no matching elements; the appended count is always 0 here
            // because nothing was added.
            if (numItems == 0) {
                showError(strings[37], strings[39] + pageSizes.size());
            }
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
            showError(strings[37], strings[42] + e.getMessage() + strings[40] + e.getClass().getName());
        }
        // Only a non-empty result replaces the cache, so a broken or empty file never wipes out
        // sizes that loaded before.
        if (null != pageSizes && pageSizes.size() > 0) {
            cachedPageSizes = pageSizes;
        }
        return pageSizes;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int value) {
        orientation = value;
    }

    public double getMarginLeft() {
        return marginLeft;
    }

    public double getMarginTop() {
        return marginTop;
    }

    public double getImageableHeight() {
        return imageableHeight;
    }

    public double getImageableWidth() {
        return imageableWidth;
    }

    public double getPageHeight() {
        return pageHeight;
    }

    public double getPageWidth() {
        return pageWidth;
    }

    public int getSizeSelection() {
        return sizeSelection;
    }

    public String getScalingMode() {
        return scalingMode;
    }

    public int getZoomPercent() {
        return zoomPercent;
    }

    public int getPagesWide() {
        return pagesWide;
    }

    public int getPagesTall() {
        return pagesTall;
    }

    public String getPageNumberFormat() {
        return pageNumberFormat;
    }

    public boolean isPrintFooters() {
        return printFooters;
    }

    public boolean isPrintHeaders() {
        return printHeaders;
    }

    /**
     * Hides the window rather than disposing it, so the same frame and its components are reused
     * by the next showDialog.
     */
    public void closeDialog() {
        if (null != frame) {
            frame.setVisible(false);
        }
        // Revalidating and repainting the parent refreshes whatever it shows after the settings
        // change.
        if (null != owner) {
            owner.validate();
            owner.repaint();
        }
    }

    /**
     * Built lazily by showDialog on the first call and kept for later calls; null until then.
     */
    private JFrame frame = null;
    /**
     * Parent passed to the latest showDialog call, used only by closeDialog to refresh it.
     */
    private JFrame owner = null;

    /**
     * Opens the window, building it only the first time, and always returns 0. Each call reloads
     * the preferences and the page sizes and refills the components, so edits left from a
     * cancelled earlier showing are discarded.
     */
    public int showDialog(JFrame parent) {
        owner = parent;
        // First showing builds the frame; buildPanel also creates every component that
        // populateFields and readFields later use.
        if (frame == null) {
            frame = new JFrame(StringDecoder.decode(strings[2]));
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.setIconImage(new ImageIcon(AppUtil.getIconImage()).getImage());

            frame.addWindowListener(new WindowCloseAdapter(this));
            frame.setContentPane(buildPanel());
            // Places the window 35 pixels right of and below the main window's top-left corner.
            double offset = 35;
            Point parentPosition = SPVFrame.mainFrame.getLocation();
            double x = parentPosition.getX();
            double y = parentPosition.getY();
            frame.setLocation((int) (x + offset), (int) (y + offset));
            // Width is widened by 1.2 for supported locales; the height is not. For example, with
            // AppUtil.getScale() of 1.0 and a supported locale the window is 420 by 290 pixels,
            // and otherwise 350 by 290.
            double scale = AppUtil.isSupportedLocale() ? 1.2 : 1.0;
            int width = (int) (350 * AppUtil.getScale() * scale);
            int height = (int) (290 * AppUtil.getScale());
            frame.setSize(width, height);
        }
        // Reload comes before populateFields so the components show the current preferences rather
        // than the values from the last readFields.
        loadFromSettings();
        populateFields();
        frame.setVisible(true);
        frame.validate();
        // Taken after the window opens, so it holds the stored preferences at this point; its
        // constructor also calls loadPageSizes again.
        savedSetup = new PageSetupDialog();
        return 0;
    }

    /**
     * Builds the combo items in pageSizes order, so combo index n refers to pageSizes.get(n);
     * readFields relies on that match. With CHEAT nonzero the list stays empty.
     */
    private Vector<String> buildSizeNames() {
        final int CHEAT = Navigator.CHEAT;
        Vector<String> result = new Vector<>();
        int numItems = pageSizes.size();
        for (int i = 0; CHEAT == 0 && i < numItems; i++) {
            PageSize size = pageSizes.get(i);
            result.add(size.getName());
        }
        return result;
    }

    /**
     * Swing components are package-visible and stay null until buildPanel runs, so populateFields
     * and readFields need the frame to have been built.
     */
    JComboBox sizeCombo;

    /**
     * Margin text fields hold inches; populateFields writes them and readFields converts them back
     * to points.
     */
    JTextField leftMarginField;
    JTextField topMarginField;
    JTextField rightMarginField;
    JTextField bottomMarginField;

    JRadioButton portraitRadio;
    JRadioButton landscapeRadio;

    /**
     * Percent and pages radios share one ButtonGroup, so choosing one clears the other; readFields
     * checks only percentRadio.
     */
    JRadioButton percentRadio;
    JRadioButton pagesRadio;
    JTextField percentField;
    JTextField pagesField;
    JComboBox pagesCombo;

    /**
     * Header and footer choices are copied straight to the boolean fields and the format string in
     * readFields.
     */
    JCheckBox headersCheck;
    JComboBox pageNumberCombo;
    JCheckBox footersCheck;

    /**
     * Assembles the content pane: a tabbed pane with page, margin and header/footer tabs, and a
     * row of buttons below it. Each tab has its own GridBagLayout with one reused constraints
     * object, so every field of that object is set again before each component; the settings of a
     * previous component would otherwise carry over. Ends by filling the components from the
     * current fields.
     */
    private JPanel buildPanel() {
        JPanel pane = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        pane.setLayout(layout);
        // First tab grid: column 1 holds the labels or radio buttons, and column 2 holds the paper
        // combo, the orientation panel, the percent panel and the pages panel, in rows 1, 2, 4 and
        // 5.
        JTabbedPane tabPane = new JTabbedPane();
        JPanel sizePage = new JPanel();

        ButtonGroup sourceGroup = new ButtonGroup();
        GridBagLayout sourceLayout = new GridBagLayout();
        GridBagConstraints sourceConstraints = new GridBagConstraints();
        sizePage.setLayout(sourceLayout);
        JLabel sourceLabel = new JLabel(StringDecoder.decode(strings[11]));
        sourceConstraints.gridx = 1;
        sourceConstraints.gridy = 1;
        sourceConstraints.gridwidth = 1;
        sourceConstraints.gridheight = 1;
        sourceConstraints.fill = GridBagConstraints.NONE;
        sourceConstraints.weightx = 0.0f;
        sourceConstraints.weighty = 0.0f;
        sourceConstraints.anchor = GridBagConstraints.WEST;
        sourceConstraints.insets = new Insets(15, 5, 0, 0);
        sourceLayout.setConstraints(sourceLabel, sourceConstraints);
        sizePage.add(sourceLabel);

        JLabel sourceLabel2 = new JLabel(StringDecoder.decode(strings[32]));
        sourceConstraints.gridx = 1;
        sourceConstraints.gridy = 2;
        sourceConstraints.gridwidth = 1;
        sourceConstraints.gridheight = 1;
        sourceConstraints.fill = GridBagConstraints.NONE;
        sourceConstraints.weightx = 0.0f;
        sourceConstraints.weighty = 0.0f;
        sourceConstraints.anchor = GridBagConstraints.WEST;
        sourceConstraints.insets = new Insets(10, 5, 0, 0);
        sourceLayout.setConstraints(sourceLabel2, sourceConstraints);
        sizePage.add(sourceLabel2);

        JLabel sourceLabel3 = new JLabel(StringDecoder.decode(strings[30]));
        sourceConstraints.gridx = 1;
        sourceConstraints.gridy = 3;
        sourceConstraints.gridwidth = 1;
        sourceConstraints.gridheight = 1;
        sourceConstraints.fill = GridBagConstraints.NONE;
        sourceConstraints.weightx = 0.0f;
        sourceConstraints.weighty = 0.0f;
        sourceConstraints.anchor = GridBagConstraints.WEST;
        sourceConstraints.insets = new Insets(10, 5, 0, 0);
        sourceLayout.setConstraints(sourceLabel3, sourceConstraints);
        sizePage.add(sourceLabel3);

        // Items come from pageSizes as it stands now, so the combo reflects the sizes loaded when
        // the window was first built.
        sizeCombo = new JComboBox(buildSizeNames());
        sourceConstraints.gridx = 2;
        sourceConstraints.gridy = 1;
        sourceConstraints.gridwidth = 1;
        sourceConstraints.gridheight = 1;
        sourceConstraints.fill = GridBagConstraints.NONE;
        sourceConstraints.weightx = 0.0f;
        sourceConstraints.weighty = 0.0f;
        sourceConstraints.anchor = GridBagConstraints.WEST;
        sourceConstraints.insets = new Insets(15, 0, 0, 0);
        sourceLayout.setConstraints(sizeCombo, sourceConstraints);
        sizePage.add(sizeCombo);

        percentRadio = new JRadioButton(StringDecoder.decode(strings[31]) + " ");
        sourceGroup.add(percentRadio);
        sourceConstraints.gridx = 1;
        sourceConstraints.gridy = 4;
        sourceConstraints.gridwidth = 1;
        sourceConstraints.gridheight = 1;
        sourceConstraints.fill = GridBagConstraints.NONE;
        sourceConstraints.weightx = 0.0f;
        sourceConstraints.weighty = 0.0f;
        sourceConstraints.anchor = GridBagConstraints.WEST;
        sourceConstraints.insets = new Insets(10, 15, 0, 0);
        sourceLayout.setConstraints(percentRadio, sourceConstraints);
        sizePage.add(percentRadio);

        pagesRadio = new JRadioButton(StringDecoder.decode(strings[9]));
        // This default only shows until populateFields sets both radios from scalingMode.
        pagesRadio.setSelected(true);
        sourceGroup.add(pagesRadio);
        sourceConstraints.gridx = 1;
        sourceConstraints.gridy = 5;
        sourceConstraints.gridwidth = 1;
        sourceConstraints.gridheight = 1;
        sourceConstraints.fill = GridBagConstraints.NONE;
        sourceConstraints.weightx = 0.0f;
        sourceConstraints.weighty = 0.0f;
        sourceConstraints.anchor = GridBagConstraints.WEST;
        sourceConstraints.insets = new Insets(3, 15, 20, 0);
        sourceLayout.setConstraints(pagesRadio, sourceConstraints);
        sizePage.add(pagesRadio);

        // Orientation radios sit in a nested panel with a separate ButtonGroup, so they don't
        // interact with the scaling radios.
        JPanel orientationPanel = new JPanel();
        ButtonGroup orientationGroup = new ButtonGroup();
        GridBagLayout orientationLayout = new GridBagLayout();
        GridBagConstraints orientationConstraints = new GridBagConstraints();
        orientationPanel.setLayout(orientationLayout);
        portraitRadio = new JRadioButton(StringDecoder.decode(strings[24]));
        portraitRadio.setSelected(true);
        orientationGroup.add(portraitRadio);
        orientationConstraints.gridx = 0;
        orientationConstraints.gridy = 0;
        orientationConstraints.gridwidth = 3;
        orientationConstraints.gridheight = 1;
        orientationConstraints.fill = GridBagConstraints.NONE;
        orientationConstraints.weightx = 1.0f;
        orientationConstraints.weighty = 0.0f;
        orientationConstraints.anchor = GridBagConstraints.WEST;
        orientationLayout.setConstraints(portraitRadio, orientationConstraints);
        orientationPanel.add(portraitRadio);
        landscapeRadio = new JRadioButton(StringDecoder.decode(strings[18]));
        orientationGroup.add(landscapeRadio);
        orientationConstraints.gridx = 3;
        orientationConstraints.gridy = 0;
        orientationConstraints.gridwidth = 2;
        orientationConstraints.gridheight = 1;
        orientationConstraints.fill = GridBagConstraints.NONE;
        orientationConstraints.weightx = 1.0f;
        orientationConstraints.weighty = 0.0f;
        orientationConstraints.anchor = GridBagConstraints.WEST;
        orientationConstraints.insets = new Insets(0, 15, 0, 0);
        orientationLayout.setConstraints(landscapeRadio, orientationConstraints);
        orientationPanel.add(landscapeRadio);
        sourceConstraints.gridx = 2;
        sourceConstraints.gridy = 2;
        sourceConstraints.gridwidth = 1;
        sourceConstraints.gridheight = 1;
        sourceConstraints.fill = GridBagConstraints.NONE;
        sourceConstraints.weightx = 0.0f;
        sourceConstraints.weighty = 0.0f;
        sourceConstraints.anchor = GridBagConstraints.NORTHWEST;
        sourceConstraints.insets = new Insets(10, 0, 0, 0);
        sourceLayout.setConstraints(orientationPanel, sourceConstraints);
        sizePage.add(orientationPanel);

        // Percent field and its suffix label share one nested panel placed in row 4, next to
        // percentRadio.
        JPanel percentPanel = new JPanel();
        GridBagLayout percentLayout = new GridBagLayout();
        GridBagConstraints percentConstraints = new GridBagConstraints();
        percentPanel.setLayout(percentLayout);
        percentField = new JTextField();
        percentConstraints.gridx = 0;
        percentConstraints.gridy = 0;
        percentConstraints.gridwidth = 1;
        percentConstraints.gridheight = 1;
        percentConstraints.fill = GridBagConstraints.HORIZONTAL;
        percentConstraints.weightx = 1.0f;
        percentConstraints.weighty = 0.0f;
        percentConstraints.anchor = GridBagConstraints.WEST;
        percentConstraints.insets = new Insets(0, 5, 0, 0);
        percentLayout.setConstraints(percentField, percentConstraints);
        percentPanel.add(percentField);
        JLabel percentLabel = new JLabel(StringDecoder.decode(strings[16]));
        percentConstraints.gridx = 1;
        percentConstraints.gridy = 0;
        percentConstraints.gridwidth = 1;
        percentConstraints.gridheight = 1;
        percentConstraints.fill = GridBagConstraints.NONE;
        percentConstraints.weightx = 0.0f;
        percentConstraints.weighty = 0.0f;
        percentConstraints.anchor = GridBagConstraints.WEST;
        percentConstraints.insets = new Insets(0, 5, 0, 0);
        percentLayout.setConstraints(percentLabel, percentConstraints);
        percentPanel.add(percentLabel);
        sourceConstraints.gridx = 2;
        sourceConstraints.gridy = 4;
        sourceConstraints.gridwidth = 1;
        sourceConstraints.gridheight = 1;
        sourceConstraints.fill = GridBagConstraints.HORIZONTAL;
        sourceConstraints.weightx = 0.0f;
        sourceConstraints.weighty = 0.0f;
        sourceConstraints.anchor = GridBagConstraints.NORTHWEST;
        sourceConstraints.insets = new Insets(10, 0, 0, 0);
        sourceLayout.setConstraints(percentPanel, sourceConstraints);
        sizePage.add(percentPanel);

        // Number field plus a combo choosing wide or tall; readFields treats combo index 0 as
        // pages wide and index 1 as pages tall.
        JPanel pagesPanel = new JPanel();
        GridBagLayout pagesLayout = new GridBagLayout();
        GridBagConstraints pagesConstraints = new GridBagConstraints();
        pagesPanel.setLayout(pagesLayout);
        pagesField = new JTextField();
        pagesConstraints.gridx = 0;
        pagesConstraints.gridy = 0;
        pagesConstraints.gridwidth = 1;
        pagesConstraints.gridheight = 1;
        pagesConstraints.fill = GridBagConstraints.HORIZONTAL;
        pagesConstraints.weightx = 1.0f;
        pagesConstraints.weighty = 0.0f;
        pagesConstraints.anchor = GridBagConstraints.WEST;
        pagesConstraints.insets = new Insets(0, 5, 20, 0);
        pagesLayout.setConstraints(pagesField, pagesConstraints);
        pagesPanel.add(pagesField);

        // Item order matters: index 0 must stay the wide choice and index 1 the tall choice, to
        // match the index checks in populateFields and readFields.
        String[] pagesChoices = {StringDecoder.decode(strings[8]), StringDecoder.decode(strings[10])};
        pagesCombo = new JComboBox(pagesChoices);
        pagesConstraints.gridx = 1;
        pagesConstraints.gridy = 0;
        pagesConstraints.gridwidth = 1;
        pagesConstraints.gridheight = 1;
        pagesConstraints.fill = GridBagConstraints.HORIZONTAL;
        pagesConstraints.weightx = 1.0f;
        pagesConstraints.weighty = 0.0f;
        pagesConstraints.anchor = GridBagConstraints.WEST;
        pagesConstraints.insets = new Insets(0, 5, 20, 0);
        pagesLayout.setConstraints(pagesCombo, pagesConstraints);
        pagesPanel.add(pagesCombo);
        sourceConstraints.gridx = 2;
        sourceConstraints.gridy = 5;
        sourceConstraints.gridwidth = 1;
        sourceConstraints.gridheight = 1;
        sourceConstraints.fill = GridBagConstraints.HORIZONTAL;
        sourceConstraints.weightx = 0.0f;
        sourceConstraints.weighty = 0.0f;
        sourceConstraints.anchor = GridBagConstraints.NORTHWEST;
        sourceConstraints.insets = new Insets(3, 0, 0, 0);
        sourceLayout.setConstraints(pagesPanel, sourceConstraints);
        sizePage.add(pagesPanel);
        tabPane.addTab(StringDecoder.decode(strings[14]), sizePage);

        // Margin tab grid: left and top labels in column 2 with their fields in column 4; right
        // and bottom labels in column 7 with their fields in column 9.
        JPanel marginPage = new JPanel();
        GridBagLayout marginLayout = new GridBagLayout();
        GridBagConstraints marginConstraints = new GridBagConstraints();
        marginPage.setLayout(marginLayout);
        JLabel marginLabel = new JLabel(StringDecoder.decode(strings[26]));
        marginConstraints.gridx = 2;
        marginConstraints.gridy = 1;
        marginConstraints.gridwidth = 5;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0.0f;
        marginConstraints.weighty = 0.0f;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 10, 10, 0);
        marginLayout.setConstraints(marginLabel, marginConstraints);
        marginPage.add(marginLabel);
        JLabel marginLabel2 = new JLabel(StringDecoder.decode(strings[22]));
        marginConstraints.gridx = 2;
        marginConstraints.gridy = 2;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0.0f;
        marginConstraints.weighty = 0.0f;
        marginConstraints.anchor = GridBagConstraints.NORTH;
        marginConstraints.insets = new Insets(10, 15, 0, 0);
        marginLayout.setConstraints(marginLabel2, marginConstraints);
        marginPage.add(marginLabel2);
        JLabel marginLabel3 = new JLabel(StringDecoder.decode(strings[25]));
        marginConstraints.gridx = 2;
        marginConstraints.gridy = 3;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0.0f;
        marginConstraints.weighty = 0.0f;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 15, 0, 0);
        marginLayout.setConstraints(marginLabel3, marginConstraints);
        marginPage.add(marginLabel3);
        leftMarginField = new JTextField();
        marginConstraints.gridx = 4;
        marginConstraints.gridy = 2;
        marginConstraints.gridwidth = 3;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginConstraints.weightx = 1.0f;
        marginConstraints.weighty = 0.0f;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 5, 0, 0);
        marginLayout.setConstraints(leftMarginField, marginConstraints);
        marginPage.add(leftMarginField);
        topMarginField = new JTextField();
        marginConstraints.gridx = 4;
        marginConstraints.gridy = 3;
        marginConstraints.gridwidth = 3;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginConstraints.weightx = 1.0f;
        marginConstraints.weighty = 0.0f;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 5, 0, 0);
        marginLayout.setConstraints(topMarginField, marginConstraints);
        marginPage.add(topMarginField);
        JLabel marginLabel4 = new JLabel(StringDecoder.decode(strings[20]));
        marginConstraints.gridx = 7;
        marginConstraints.gridy = 2;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0.0f;
        marginConstraints.weighty = 0.0f;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 15, 0, 0);
        marginLayout.setConstraints(marginLabel4, marginConstraints);
        marginPage.add(marginLabel4);
        JLabel marginLabel5 = new JLabel(StringDecoder.decode(strings[17]));
        marginConstraints.gridx = 7;
        marginConstraints.gridy = 3;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0.0f;
        marginConstraints.weighty = 0.0f;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 15, 0, 0);
        marginLayout.setConstraints(marginLabel5, marginConstraints);
        marginPage.add(marginLabel5);
        rightMarginField = new JTextField();
        marginConstraints.gridx = 9;
        marginConstraints.gridy = 2;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginConstraints.weightx = 1.0f;
        marginConstraints.weighty = 0.0f;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 5, 0, 0);
        marginLayout.setConstraints(rightMarginField, marginConstraints);
        marginPage.add(rightMarginField);
        bottomMarginField = new JTextField();
        marginConstraints.gridx = 9;
        marginConstraints.gridy = 3;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginConstraints.weightx = 1.0f;
        marginConstraints.weighty = 0.0f;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 5, 0, 0);
        marginLayout.setConstraints(bottomMarginField, marginConstraints);
        marginPage.add(bottomMarginField);
        tabPane.addTab(StringDecoder.decode(strings[27]), marginPage);

        // Header/footer tab: the headers check in row 2, the footers check in row 3, and in row 4
        // a nested panel with the page-number format combo.
        JPanel footersPage = new JPanel();
        GridBagLayout footersLayout = new GridBagLayout();
        GridBagConstraints footersConstraints = new GridBagConstraints();
        footersPage.setLayout(footersLayout);
        headersCheck = new JCheckBox(StringDecoder.decode(strings[6]));
        headersCheck.setSelected(true);
        footersConstraints.gridx = 2;
        footersConstraints.gridy = 2;
        footersConstraints.gridwidth = 1;
        footersConstraints.gridheight = 1;
        footersConstraints.fill = GridBagConstraints.NONE;
        footersConstraints.weightx = 0.0f;
        footersConstraints.weighty = 0.0f;
        footersConstraints.anchor = GridBagConstraints.WEST;
        footersConstraints.insets = new Insets(10, 20, 0, 0);
        footersLayout.setConstraints(headersCheck, footersConstraints);
        footersPage.add(headersCheck);
        JPanel panel = new JPanel();
        GridBagLayout layout2 = new GridBagLayout();
        GridBagConstraints c2 = new GridBagConstraints();
        panel.setLayout(layout2);
        JLabel label = new JLabel(StringDecoder.decode(strings[28]));
        c2.gridx = 0;
        c2.gridy = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.fill = GridBagConstraints.NONE;
        c2.weightx = 0.0f;
        c2.weighty = 0.0f;
        c2.anchor = GridBagConstraints.WEST;
        layout2.setConstraints(label, c2);
        panel.add(label);
        // Item order is index 0 for the single-number format and index 1 for the "of N" format;
        // selection is matched later by the string itself.
        String[] choices = {StringDecoder.decode(strings[23]), StringDecoder.decode(strings[29])};
        pageNumberCombo = new JComboBox(choices);
        c2.gridx = 1;
        c2.gridy = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.fill = GridBagConstraints.NONE;
        c2.weightx = 0.0f;
        c2.weighty = 0.0f;
        c2.anchor = GridBagConstraints.WEST;
        c2.insets = new Insets(0, 10, 0, 0);
        layout2.setConstraints(pageNumberCombo, c2);
        panel.add(pageNumberCombo);
        JLabel label1 = new JLabel(StringDecoder.decode(strings[21]));
        c2.gridx = 2;
        c2.gridy = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.weightx = 1.0f;
        c2.weighty = 1.0f;
        c2.anchor = GridBagConstraints.NORTH;
        c2.insets = new Insets(0, 10, 0, 0);
        layout2.setConstraints(label1, c2);
        panel.add(label1);
        footersConstraints.gridx = 2;
        footersConstraints.gridy = 4;
        footersConstraints.gridwidth = 1;
        footersConstraints.gridheight = 1;
        footersConstraints.fill = GridBagConstraints.NONE;
        footersConstraints.weightx = 0.0f;
        footersConstraints.weighty = 0.0f;
        footersConstraints.anchor = GridBagConstraints.NORTHWEST;
        footersConstraints.insets = new Insets(10, 22, 0, 0);
        footersLayout.setConstraints(panel, footersConstraints);
        footersPage.add(panel);
        footersCheck = new JCheckBox(StringDecoder.decode(strings[12]));
        footersConstraints.gridx = 2;
        footersConstraints.gridy = 3;
        footersConstraints.gridwidth = 1;
        footersConstraints.gridheight = 1;
        footersConstraints.fill = GridBagConstraints.HORIZONTAL;
        footersConstraints.weightx = 1.0f;
        footersConstraints.weighty = 0.0f;
        footersConstraints.anchor = GridBagConstraints.NORTH;
        footersConstraints.insets = new Insets(10, 20, 0, 0);
        footersLayout.setConstraints(footersCheck, footersConstraints);
        footersPage.add(footersCheck);
        tabPane.addTab(StringDecoder.decode(strings[5]), footersPage);

        // Outer grid: tabs in row 0 and the button row in row 1.
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.anchor = GridBagConstraints.WEST;
        layout.setConstraints(tabPane, c);
        pane.add(tabPane);

        JPanel buttonsPanel = new JPanel();
        GridBagLayout gridBag2 = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        buttonsPanel.setLayout(gridBag2);
        JButton okButton = new JButton(StringDecoder.decode(strings[13]));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0f;
        gbc.weighty = 0.0f;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(10, 7, 0, 7);
        gridBag2.setConstraints(okButton, gbc);
        buttonsPanel.add(okButton);
        JButton resetButton = new JButton(StringDecoder.decode(strings[7]));
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0f;
        gbc.weighty = 0.0f;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(10, 7, 0, 7);
        gridBag2.setConstraints(resetButton, gbc);
        buttonsPanel.add(resetButton);
        JButton cancelButton = new JButton(StringDecoder.decode(strings[15]));
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0f;
        gbc.weighty = 0.0f;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(10, 7, 0, 7);
        gridBag2.setConstraints(cancelButton, gbc);
        buttonsPanel.add(cancelButton);
        JButton previewButton = new JButton(StringDecoder.decode(strings[19]));
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0f;
        gbc.weighty = 0.0f;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(10, 7, 0, 7);
        gridBag2.setConstraints(previewButton, gbc);
        buttonsPanel.add(previewButton);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.0f;
        c.weighty = 0.0f;
        c.anchor = GridBagConstraints.NORTH;
        layout.setConstraints(buttonsPanel, c);
        pane.add(buttonsPanel);
        // Each listener receives this instance; the static on* methods below are the
        // package-visible way to reach the private actions.
        cancelButton.addActionListener(new CancelListener(this));
        previewButton.addActionListener(new PreviewListener(this));
        resetButton.addActionListener(new ResetListener(this));
        okButton.addActionListener(new OkListener(this));
        // Swing consults an InputVerifier when focus tries to leave the field, so a value outside
        // the verifier's range can hold focus in the percent field.
        final InputVerifier iv = new NumberRangeVerifier(1, 100);
        percentField.setInputVerifier(iv);
        // Fills the new components at once; showDialog fills them again after reloading
        // preferences.
        populateFields();
        return pane;
    }

    /**
     * Copies the fields into the components, turning points into inches. With no matching
     * page-number item in the combo, a non-editable JComboBox keeps its current selection.
     */
    private void populateFields() {
        final int CHEAT = Navigator.CHEAT;
        // Clamps to the last item; with an empty combo the index becomes -1, which clears the
        // selection.
        sizeCombo.setSelectedIndex(Math.min(sizeSelection, sizeCombo.getItemCount() - 1));
        // Points to inches: for example, a marginLeft of 54 shows as 0.75.
        double left = marginLeft / 72;
        double top = marginTop / 72;
        // Right and bottom margins are what is left of the page after the imageable area and the
        // opposite margin. For a 612-point width, a 468-point imageable width and a left margin of
        // 72, the right margin is (612 − 468 − 72) / 72 = 1. A zero page width yields 0 instead.
        double right = (pageWidth == 0) ? 0 : (pageWidth - imageableWidth - marginLeft) / 72;
        double bottom = (pageHeight - imageableHeight - marginTop) / 72;
        // Up to two decimals with no forced zeros, so 1.0 shows as 1 and 0.5 as 0.5.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(0);
        String leftFormatted = decimalFormat.format(left);
        String topFormatted = decimalFormat.format(top);
        String rightFormatted = decimalFormat.format(right);
        String bottomFormatted = decimalFormat.format(bottom);
        leftMarginField.setText(leftFormatted);
        topMarginField.setText(topFormatted);
        rightMarginField.setText(rightFormatted);
        bottomMarginField.setText(bottomFormatted);
        // Orientation is inferred from the stored dimensions, because readFields swaps width and
        // height for landscape; the orientation field itself is not consulted here.
        if (pageWidth > pageHeight) {
            landscapeRadio.setSelected(true);
            portraitRadio.setSelected(false);
            if (CHEAT != 0) {
                portraitRadio.setSelected(true);
                landscapeRadio.setSelected(false);
            }
        } else {
            portraitRadio.setSelected(true);
            landscapeRadio.setSelected(false);
        }

        // Decodes strings[0] here because readFields stores the decoded form for percent mode.
        boolean percentMode = scalingMode.equals(StringDecoder.decode(strings[0]));
        percentRadio.setSelected(percentMode);
        pagesRadio.setSelected(!percentMode);
        percentField.setText(Integer.toString(zoomPercent));

        // Raw strings[1] matches the raw value readFields stores for the tall mode. Any other
        // value, including an empty string, falls through to showing pagesWide with the wide
        // choice.
        if (scalingMode.equals(strings[1])) {
            pagesField.setText(Integer.toString(pagesTall));
            pagesCombo.setSelectedIndex(1);
            if (CHEAT != 0) {
                pagesField.setText(Integer.toString(pagesWide));
                pagesCombo.setSelectedIndex(0);
            }
        } else {
            pagesField.setText(Integer.toString(pagesWide));
            pagesCombo.setSelectedIndex(0);
        }
        headersCheck.setSelected(printHeaders);
        pageNumberCombo.setSelectedItem(pageNumberFormat);
        footersCheck.setSelected(printFooters);
    }

    /**
     * Reads the components back into the fields, converting inches to points, and returns 0 on
     * success or -1 if any number failed to parse. The fields are updated even on failure; only
     * the write to Preferences is skipped. Errors other than parse failures are shown to the user
     * and do not change the return value.
     */
    private int readFields() {
        final int CHEAT = Navigator.CHEAT;
        // Only NumberFormatException sets this; exceptions caught by the outer catch blocks are
        // shown but leave it at 0.
        int errorsFound = 0;
        final double pointsPerInch = 72d;
        int sizeIndex = 0;

        try {
            // Index matches pageSizes order through buildSizeNames; with no selection it is -1,
            // get(-1) throws, and the catch shows the error.
            sizeIndex = sizeCombo.getSelectedIndex();
            // With no sizes loaded, pageWidth and pageHeight keep their previous values.
            if (pageSizes.size() > 0) {
                PageSize desiredSize = pageSizes.get(sizeIndex);
                pageWidth = desiredSize.getWidth();
                pageHeight = desiredSize.getHeight();
            }
        } catch (Exception e) {
            showError(strings[46], strings[56] + e.getClass().getName() + strings[40] + e.getMessage());
        }

        try {
            // Swaps dimensions so the stored width is the landscape width. For example, 612 by 792
            // becomes 792 by 612, and populateFields later reads width > height as landscape. A
            // zero width skips the swap and is recorded as portrait.
            if (landscapeRadio.isSelected() && pageWidth > 0) {
                double temp = pageWidth;
                pageWidth = pageHeight;
                pageHeight = temp;
                setOrientation(PageFormat.LANDSCAPE);
                if (CHEAT != 0) {
                    setOrientation(PageFormat.PORTRAIT);
                }
            } else {
                setOrientation(PageFormat.PORTRAIT);
            }
        } catch (Exception e) {
            showError(strings[46], strings[43] + e.getClass().getName() + strings[40] + e.getMessage());
        }

        // Defaults of 0 stay in place for any margin not yet parsed when an error occurs.
        double left = 0;
        double right = 0;
        double top = 0;
        double bottom = 0;

        try {
            String Sleft = leftMarginField.getText();
            String Sright = rightMarginField.getText();
            String Stop = topMarginField.getText();
            String Sbottom = bottomMarginField.getText();
            left = 0;
            right = 0;
            top = 0;
            bottom = 0;
            // Parsed in order left, right, top, bottom; one failure stops the sequence, so the
            // values already parsed are kept and the rest stay 0.
            try {
                left = Double.parseDouble(Sleft);
                right = Double.parseDouble(Sright);
                top = Double.parseDouble(Stop);
                bottom = Double.parseDouble(Sbottom);
            } catch (NumberFormatException e) {
                ErrorLogger.logError(StringDecoder.decode(strings[48]));
                errorsFound = -1;
            }
        } catch (Exception e) {
            showError(strings[46], strings[55] + e.getClass().getName() + strings[40] + e.getMessage());
        }

        // Only left and top are stored directly; right and bottom are folded into the imageable
        // size. For example, on 792 by 612 with margins of 1, 0.5, 1 and 0.5 inches: marginLeft
        // and marginTop are 72, imageableWidth is 792 − 72 − 36 = 684, and imageableHeight is 612
        // − 72 − 36 = 504.
        try {
            marginLeft = left * pointsPerInch;
            marginTop = top * pointsPerInch;
            // A non-positive page width forces the imageable width to 0, mirroring the zero case
            // in populateFields.
            imageableWidth = (pageWidth <= 0) ? 0 : pageWidth - (left * pointsPerInch) - (right * pointsPerInch);
            imageableHeight = (pageHeight - (top * pointsPerInch) - (bottom * pointsPerInch));
        } catch (Exception e) {
            showError(strings[46], strings[52] + e.getClass().getName() + strings[40] + e.getMessage());
        }
        // Only the value for the active mode is parsed; in percent mode, for example, pagesWide
        // and pagesTall keep their earlier values and are still written to preferences.
        if (percentRadio.isSelected()) {
            try {
                scalingMode = StringDecoder.decode(strings[0]);
                String SpercentField = percentField.getText();
                try {
                    zoomPercent = Integer.parseInt(SpercentField);
                } catch (NumberFormatException e) {
                    ErrorLogger.logError(StringDecoder.decode(strings[47]));
                    errorsFound = -1;
                }
            } catch (Exception e) {
                showError(strings[46], strings[54] + e.getClass().getName() + strings[40] + e.getMessage());
            }
        } else {
            // Combo index 0 stores pages wide under the raw strings[53]; any other index stores
            // pages tall under the raw strings[1], which populateFields recognizes.
            String SpagesField = pagesField.getText();
            if (pagesCombo.getSelectedIndex() == 0) {
                try {
                    scalingMode = strings[53];
                    try {
                        pagesWide = Integer.parseInt(SpagesField);
                    } catch (NumberFormatException e) {
                        ErrorLogger.logError(StringDecoder.decode(strings[45]));
                        errorsFound = -1;
                    }
                } catch (Exception e) {
                    showError(strings[46], strings[51] + e.getClass().getName() + strings[40] + e.getMessage());
                }
            } else {
                try {
                    scalingMode = strings[1];
                    try {
                        pagesTall = Integer.parseInt(SpagesField);
                    } catch (NumberFormatException e) {
                        ErrorLogger.logError(StringDecoder.decode(strings[50]));
                        errorsFound = -1;
                    }
                } catch (Exception e) {
                    showError(strings[46], strings[49] + e.getClass().getName() + strings[40] + e.getMessage());
                }
            }
        }
        printHeaders = headersCheck.isSelected();
        try {
            pageNumberFormat = (String) pageNumberCombo.getSelectedItem();
            printFooters = footersCheck.isSelected();
        } catch (Exception e) {
            showError(strings[46], strings[44] + e.getClass().getName() + strings[40] + e.getMessage());
        }
        // All or nothing: on any parse error no preference is written, so the stored setup stays
        // as it was while this instance holds the partly updated values.
        if (errorsFound == 0) {
            Preferences.scalingMode().set(scalingMode);
            Preferences.zoomPercent().set(zoomPercent);
            Preferences.pagesWide().set(pagesWide);
            Preferences.pagesTall().set(pagesTall);
            Preferences.printHeaders().set(printHeaders);
            Preferences.pageNumberFormat().set(pageNumberFormat);
            Preferences.printFooters().set(printFooters);
            Preferences.pageWidth().set(pageWidth);
            Preferences.pageHeight().set(pageHeight);
            Preferences.marginLeft().set(marginLeft);
            Preferences.marginTop().set(marginTop);
            Preferences.imageableWidth().set(imageableWidth);
            Preferences.imageableHeight().set(imageableHeight);
            Preferences.orientation().set(orientation);
            // Stores the combo index read above rather than the sizeSelection field, so the field
            // itself keeps its old value until the next loadFromSettings.
            Preferences.sizeSelection().set(sizeIndex);
        }
        return errorsFound;
    }

    /**
     * Closes the window only after a successful read; on a parse error the window stays open for
     * correction.
     */
    private void applyChanges() {
        if (readFields() == 0) {
            closeDialog();
            // A visible preview is reset to its first page and reloaded so it reflects the new
            // settings.
            if (null != SPVFrame.previewFrame && SPVFrame.previewFrame.isVisible()) {
                SPVFrame.previewFrame.setCurrentPage(0);
                SPVFrame.previewFrame.refresh();
                SPVFrame.previewFrame.reload();
                SPVFrame.previewFrame.setVisible(true);
            }
        }
    }

    /**
     * Copies the snapshot taken in showDialog back into this instance and hides the window;
     * nothing is written to Preferences here, and the next showDialog reloads from preferences
     * anyway.
     */
    private void restoreFrom() {
        marginLeft = savedSetup.getMarginLeft();
        marginTop = savedSetup.getMarginTop();
        imageableHeight = savedSetup.getImageableHeight();
        imageableWidth = savedSetup.getImageableWidth();
        pageWidth = savedSetup.getPageWidth();
        pageHeight = savedSetup.getPageHeight();
        sizeSelection = savedSetup.getSizeSelection();
        scalingMode = savedSetup.getScalingMode();
        zoomPercent = savedSetup.getZoomPercent();
        pagesWide = savedSetup.getPagesWide();
        pagesTall = savedSetup.getPagesTall();
        pageNumberFormat = savedSetup.getPageNumberFormat();
        printFooters = savedSetup.isPrintFooters();
        printHeaders = savedSetup.isPrintHeaders();
        closeDialog();
    }

    /**
     * After a successful read, refreshes a visible preview window and stops there while CHEAT is
     * zero; with no visible preview, it calls print on the main frame instead. The window stays
     * open in both cases.
     */
    private void previewAndClose() {
        final int CHEAT = Navigator.CHEAT;
        if (readFields() == 0) {
            if (null != SPVFrame.previewFrame && SPVFrame.previewFrame.isVisible()) {
                SPVFrame.previewFrame.setCurrentPage(0);
                SPVFrame.previewFrame.refresh();
                SPVFrame.previewFrame.reload();
                SPVFrame.previewFrame.setVisible(true);
                if (CHEAT == 0) {
                    return;
                }
            }
            // Reached when no preview is visible, or after the refresh when CHEAT is nonzero.
            SPVFrame.mainFrame.print();
        }
    }

    /**
     * Printing happens only if every field parsed; the window is not closed here.
     */
    private void printAndClose() {
        if (readFields() == 0) {
            HelpHandler.print();
        }
    }

    /**
     * Reloads the page sizes first, since sizeSelection indexes that list, and then reads each
     * value from Preferences, with dimensions in points.
     */
    private void loadFromSettings() {
        // Reassigns the shared static list, so every instance sees the sizes loaded most recently.
        pageSizes = loadPageSizes();
        sizeSelection = Preferences.sizeSelection().get();
        pageWidth = Preferences.pageWidth().get();
        pageHeight = Preferences.pageHeight().get();
        marginLeft = Preferences.marginLeft().get();
        marginTop = Preferences.marginTop().get();
        imageableWidth = Preferences.imageableWidth().get();
        imageableHeight = Preferences.imageableHeight().get();
        scalingMode = Preferences.scalingMode().getString();
        zoomPercent = Preferences.zoomPercent().get();
        pagesWide = Preferences.pagesWide().get();
        pagesTall = Preferences.pagesTall().get();
        pageNumberFormat = Preferences.pageNumberFormat().getString();
        printFooters = Preferences.printFooters().get();
        printHeaders = Preferences.printHeaders().get();
        orientation = Preferences.orientation().get();
    }

    /**
     * Combines the prefix at index 3, the title, the separator at index 4 and the message into one
     * string for the main window's message display.
     */
    private static void showError(String title, String message) {
        SPVFrame.showMessage(strings[3] + title + strings[4] + message);
    }

    /**
     * Package-visible static entry points: listener objects hold a PageSetupDialog and call these
     * to reach the private actions.
     */
    static void onApply(PageSetupDialog dialog) {
        dialog.applyChanges();
    }

    static void onRestore(PageSetupDialog dialog) {
        dialog.restoreFrom();
    }

    static void onPreview(PageSetupDialog dialog) {
        dialog.previewAndClose();
    }

    static void onPrint(PageSetupDialog dialog) {
        dialog.printAndClose();
    }

    // One-character literals carry an extra mask on their only character.
    private static char[] toXorChars(String encoded) {
        // Empty input is returned as is, a single character gets an extra mask, and longer input
        // passes through unchanged; xorDecode then applies its keys to the result.
        char[] buffer = encoded.toCharArray();
        return buffer.length < 2 ? buffer.length == 0 ? buffer : new char[]{(char) (buffer[0] ^ 0x77)} : buffer;
    }

    // Removes the rotating five-key XOR mask from an encoded literal.
    private static String xorDecode(char[] encoded) {
        // Keys repeat every five characters by position: index 0 and index 5 both use 29, and
        // index 7 uses the key for 7 % 5 = 2, which is 90.
        int length = encoded.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 119;
                    break;
            }
            // Modifies the passed array in place, so the caller's array no longer holds the
            // encoded form.
            encoded[i] ^= key;
            i++;
        }
        // Interned so that equal results share one String instance.
        return new String(encoded).intern();
    }
}
