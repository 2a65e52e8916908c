/*
 * Builds and runs the main window. The constructor sets up the frame and its key dispatch, and
 * buildViews then creates the toolbar, filter bar, tabbed views, details pane and menus. Opening a
 * file loads a schedule into the static project field, which the many static getters hand out, and
 * then reloads every view while ReadOnlyMode holds back filter changes. A selection made in one
 * view reaches the others through select, which drops a repeat of the last shown record and skips
 * the view the selection came from. A busy counter keeps the wait cursor up across nested long
 * actions.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.Timer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import com.brabeza.FilterValueProvider;
import com.brabeza.Record;
import com.brabeza.TaskItem;
import com.brabeza.spv.ViewTable;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * The main window of SPV: menus, toolbar with the filter bar and the search field, and the views.
 */
public class SPVFrame extends JFrame {

    /** The main window */
    public static SPVFrame mainFrame = null;

    /** The tabbed views; the current tab is the current view */
    public static ViewSwitcher viewSwitcher = null;

    /** The task sheet and the timeline */
    public static View primaryView = null, secondaryView = null;

    /** The open print preview, if any */
    public static DetailFrame previewFrame = null;

    /** Look of the tables' headers */
    public static final Theme theme = new Theme();

    // flags that only guard branches that never run
    static boolean checkFlag, guard, toggleFlag, flipFlag, tracing, verbose, syncFlag, stateFlag;

    /**
     * A daemon timer, so tasks still waiting on it do not keep the JVM alive once the window has
     * closed.
     */
    private static final Timer timer = new Timer(true);
    private static String selectedPath = null;
    /**
     * The open schedule. It is null until a file opens, and isConnected, getRecords, findRecord,
     * title and prepareExit all test it.
     */
    private static FilterValueProvider project = null;
    /**
     * The depth of nested beginAction calls. The wait cursor shows while it is above zero, and the
     * other cursor calls leave the cursor alone until it is back at zero.
     */
    private static int busy = 0;
    /**
     * Made by getPageSetup on its first call and then kept for every later call.
     */
    private static PageSetupDialog pageSetup = null;

    final FrameHolder holder = new FrameHolder(this);
    final ExtensionFileFilter pathFilter = new DescribedOption();
    final ContentPane content = new ContentPane();
    final JMenu recentMenu = new JMenu("Recent files");
    final JTextField searchField = new JTextField(12);
    final JLabel statusLine = new JLabel(" ");
    final JComboBox<String> searchFormat = new JComboBox<String>(DateFormats.getSamples());

    HelpHandler toolbar;
    ViewTable viewTable;
    TableOwner activityView;
    TableController sheet;
    PanelState timeline;
    ResultPanel resultPanel;
    FilterBar filterBar;
    ConfigFlags filterEditor;
    PredecessorPanel details;
    /**
     * Stays false until select first loads the project into the details pane. Until then, update
     * and the Preferences item leave that pane alone.
     */
    private boolean detailsLoaded = false;
    /**
     * The record that select last passed on. Selecting it again does nothing, and openSelectedFile
     * clears it.
     */
    private Record shown = null;

    /**
     * A view shown in one of the main window's tabs.
     */
    public interface View {

        int getViewType();

        void refresh();

        void reset();

        void reload();
    }

    /**
     * The main window's tabs.
     */
    public static class ViewSwitcher extends JTabbedPane {

        /**
         * Gives null when the selected tab is not a View, or when no tab is selected at all.
         */
        public View getCurrentView() {
            Object c = getSelectedComponent();
            return (c instanceof View) ? (View) c : null;
        }
    }

    /**
     * A tab that shows a component which is not a view itself.
     */
    static class Tab extends JPanel implements View {

        /**
         * The value getViewType reports; buildViews uses 7 for the search results tab.
         */
        final int type;

        Tab(int type, Component c) {
            super(new BorderLayout());
            this.type = type;
            add(c, BorderLayout.CENTER);
        }

        public int getViewType() {
            return type;
        }

        /**
         * A tab keeps no state of its own, so refresh, reset and reload each only repaint it.
         */
        public void refresh() {
            repaint();
        }

        public void reset() {
            repaint();
        }

        public void reload() {
            repaint();
        }
    }

    /**
     * Look of the tables' headers.
     */
    public static class Theme {

        public TableCellRenderer getHeaderRenderer() {
            // Builds a new header on every call and returns that header's default renderer.
            return new JTableHeader().getDefaultRenderer();
        }
    }

    public SPVFrame() {
        super("SPV");
        mainFrame = this;
        // Closing is handled by the listener below, so prepareExit saves the preferences and
        // annotations before System.exit ends the program.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                prepareExit();
                System.exit(0);
            }
        });
        // F10 and the other frame keys, whichever part of the window has the focus
        final FrameKeyAdapter keys = new FrameKeyAdapter(this);
        // The dispatcher takes key presses aimed at this window or at any component inside it.
        // Returning false lets each event go on to its normal target as well.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
            if (e.getID() == KeyEvent.KEY_PRESSED
                    && (e.getComponent() == this || SwingUtilities.getWindowAncestor(e.getComponent()) == this)) {
                keys.keyPressed(e);
            }
            return false;
        });
        setContentPane(content);
        setSize((int) AppUtil.scaled(1000f), (int) AppUtil.scaled(700f));
        setLocationRelativeTo(null);
    }

    /**
     * Builds the toolbar, the views and the menus, once the fonts are set.
     */
    void buildViews() {
        // Order matters here: buildMenus, called last, reads viewSwitcher's tabs and the toolbar,
        // so both must already exist.
        toolbar = new HelpHandler(this);
        content.toolbarRow.add(toolbar.bar);

        viewTable = new ViewTable();
        activityView = new TableOwner(viewTable);
        filterBar = new FilterBar("Filter", activityView, viewTable);
        // Stays disabled until openSelectedFile has loaded a schedule and enables it.
        filterBar.setEnabled(false);
        content.filterRow.add(filterBar);
        content.toolbarRow.add(searchField);
        content.toolbarRow.add(searchFormat);
        content.toolbarRow.add(new JButton(new SearchAction(this, "Search", null)));

        sheet = new TableController();
        timeline = new PanelState();
        primaryView = sheet;
        secondaryView = timeline;
        resultPanel = new ResultPanel();
        resultPanel.buildPanel();
        // Binds the search results panel with no secondary value. applyBinding moves the views
        // only when that value is a LoadRequest.
        dispatch(new ListenerBinding(resultPanel, null));
        filterEditor = new ConfigFlags(filterBar, activityView, viewTable);

        // The order in which the tabs are added fixes their indexes, and performAction 7 depends
        // on the search results tab being index 2.
        viewSwitcher = new ViewSwitcher();
        viewSwitcher.addTab("Activities", activityView);
        viewSwitcher.addTab("Task sheet", sheet);
        viewSwitcher.addTab("Search results", new Tab(7, resultPanel.getComponent()));
        viewSwitcher.addTab("Timeline", timeline);
        viewSwitcher.addTab("Filter editor", filterEditor);

        details = PredecessorPanel.getInstance();
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, viewSwitcher, details.getComponent());
        // The tabs take 70% of any extra height and the details pane takes the rest.
        split.setResizeWeight(0.7);
        content.add(split, BorderLayout.CENTER);
        content.add(statusLine, BorderLayout.SOUTH);
        setJMenuBar(buildMenus());
    }

    private JMenuBar buildMenus() {
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        file.add(new FrameAction(toolbar, "Open...", null, this));
        file.add(recentMenu);
        file.add(item("Save As...", () -> AppUtil.promptSave()));
        file.addSeparator();
        file.add(item("Page Setup...", () -> getPageSetup().showDialog(this)));
        file.add(item("Print Preview", () -> print()));
        file.add(item("Print...", () -> HelpHandler.print()));
        file.addSeparator();
        file.add(new ExitAction(toolbar, "Exit", null));
        bar.add(file);

        JMenu edit = new JMenu("Edit");
        edit.add(item("Annotate...", () -> annotate()));
        edit.add(item("Preferences...", () -> {
            // an account set here shows the details tab's entry form page
            if (PreferencesDialog.openDialog(this) && PreferencesDialog.result == 1 && detailsLoaded) {
                PredecessorPanel.buildUI();
            }
            // Runs whether or not the dialog was confirmed.
            update();
        }));
        bar.add(edit);

        JMenu view = new JMenu("View");
        // Adds one item per tab, in tab order. Each lambda captures its own final copy of the
        // index, because the loop variable itself cannot be captured.
        for (int i = 0; i < viewSwitcher.getTabCount(); i++) {
            final int tab = i;
            view.add(item(viewSwitcher.getTitleAt(i), () -> viewSwitcher.setSelectedIndex(tab)));
        }
        view.addSeparator();
        view.add(item("Zoom in", () -> timeline.zoomIn()));
        view.add(item("Zoom out", () -> timeline.zoomOut()));
        view.addSeparator();
        view.add(new RefreshAction(toolbar, "Refresh", null));
        view.add(new ResetAction(toolbar, "Reset", null));
        view.add(new CriticalPredecessorAction(toolbar, "Critical predecessors"));
        view.add(new ResourcePredecessorAction(toolbar, "Resources and predecessors"));
        view.add(item("Predecessors and successors", () -> PredecessorPanel.setMode(HelpTopic.SUCCESSOR_TREE)));
        bar.add(view);

        JMenu help = new JMenu("Help");
        help.add(new HelpAction(toolbar)).setText("Help");
        help.add(new ReportAction(toolbar)).setText("Report");
        bar.add(help);
        return bar;
    }

    /**
     * Wraps a Runnable as a menu item whose action event runs it.
     */
    private static JMenuItem item(String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> action.run());
        return item;
    }

    /**
     * Rebuilt from RecentItems after each open. Choosing an entry makes it the selected path and
     * opens it through openSelectedFile.
     */
    private void rebuildRecent() {
        recentMenu.removeAll();
        for (Object path : RecentItems.getItems()) {
            recentMenu.add(item(path.toString(), () -> {
                setSelectedPath(path.toString());
                openSelectedFile();
            }));
        }
    }

    // Edit > Annotate: the selected task's annotation
    private void annotate() {
        Record r = viewTable.getSelectedRecord();
        if (r instanceof TaskItem) {
            // Field 181 is cast to int and used to fetch the annotation. Selections that are not
            // TaskItem records do nothing, and the action runs at once with a null event.
            int uid = (Integer) r.getValue(181);
            new AnnotationDeleteAction(activityView, "Annotate...", (TaskItem) r,
                    AnnotationsUtils.getAnnotation(uid)).actionPerformed(null);
        }
    }

    /**
     * Starts SPV; a file named on the command line is opened as File > Open would.
     */
    public static void main(String[] args) {
        // Everything runs on the event dispatch thread in the order the frame needs: look and
        // feel, frame, fonts, views, and only then the file named on the command line.
        SwingUtilities.invokeLater(() -> {
            AppUtil.initLookAndFeel();
            SPVFrame frame = new SPVFrame();
            AppUtil.applyFonts(frame);
            frame.buildViews();
            frame.setVisible(true);
            if (args.length > 0) {
                // resolvePath gives null for a missing path or a folder, and that case is logged
                // instead of opened.
                setSelectedPath(frame.resolvePath(args[0]));
                if (getSelectedPath() != null) {
                    frame.openSelectedFile();
                } else {
                    Logger.error(Config.getText("File not found: ") + args[0]);
                }
            }
        });
    }

    public static SPVFrame getInstance() {
        return mainFrame;
    }

    // File > Open
    void openFileChooser() {
        JFileChooser chooser = new JFileChooser();
        // Starts in the folder of the last opened file, which openSelectedFile stores. A null or
        // empty value keeps the chooser's default folder.
        String last = Preferences.lastPath().getValue();
        if (last != null && last.length() > 0) {
            chooser.setCurrentDirectory(new File(last));
        }
        final CanonicalPathFilter names = new CanonicalPathFilter(holder);
        // The name test goes to CanonicalPathFilter with the parent folder and the file name, and
        // the description comes from pathFilter.
        chooser.addChoosableFileFilter(new FileFilter() {
            public boolean accept(File f) {
                return names.accept(f.getParentFile(), f.getName());
            }

            public String getDescription() {
                return pathFilter.getDescription();
            }
        });
        // The chosen file is handled by FileChooserAction through the holder, not by the return
        // value of showOpenDialog.
        chooser.addActionListener(new FileChooserAction(holder));
        chooser.showOpenDialog(this);
    }

    static ExtensionFileFilter getPathFilter(SPVFrame frame) {
        return frame.pathFilter;
    }

    /**
     * Gives the canonical path of an existing file, or null
     */
    String resolvePath(String path) {
        try {
            File f = new File(path);
            // Directories and missing files give null, as does any exception from
            // getCanonicalPath.
            return f.isFile() ? f.getCanonicalPath() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the selected schedule file and shows its tasks; a file that is not a schedule leaves the open one.
     */
    void openSelectedFile() {
        String path = getSelectedPath();
        FilterValueProvider loaded;
        beginAction();
        // Loading runs in its own try block. On failure it ends the busy cursor, logs the error
        // and returns before anything about the open schedule has changed.
        try {
            loaded = FilterValueProvider.load(new File(path));
        } catch (Exception e) {
            endAction();
            Logger.error(Config.getText("Cannot open the file ") + path + ": " + e.getMessage());
            return;
        }
        try {
            // The previous schedule's annotation file is closed before project is replaced, and
            // the new file's annotations are opened further down.
            ShadowDataFileManager.getInstance().close();
            project = loaded;
            new AppUtil().restoreState(project);
            // Cleared so that the first select after loading is not dropped as a repeat.
            shown = null;
            RecentItems.addRecent(path);
            rebuildRecent();
            Preferences.lastPath().setValue(new File(path).getParent());
            setTitle("SPV - " + new File(path).getName());
            // An annotation file that fails to open is logged, and the views still load.
            try {
                ShadowDataFileManager.getInstance().open(new File(path));
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            // Held on while the filter bar is reset and the records are loaded, so the actions
            // fired by refilling the filter lists do not publish filter changes. The finally block
            // also turns it off if a step throws.
            ReadOnlyMode.setActive(true);
            filterBar.reset();
            viewTable.loadRecords(project, false, filterBar);
            ReadOnlyMode.setActive(false);
            filterBar.setEnabled(true);
            // With no rows, nothing is selected and select is never called.
            if (viewTable.getTotalRows() > 0) {
                viewTable.setSelectedIndex(0);
            }
            activityView.reset();
            sheet.reload();
            timeline.reload();
            if (viewTable.getTotalRows() > 0) {
                // The source is null, so every view, the sheet included, follows the selection.
                select(viewTable.getSelectedRecord(), null);
            }
        } catch (Exception e) {
            Logger.error(Config.getText("Cannot show the file ") + path + ": " + e);
        } finally {
            ReadOnlyMode.setActive(false);
            // Ends the busy cursor on success and on any exception raised after the load.
            endAction();
        }
    }

    // FrameRefreshTask: shows the views again
    void refresh(int view) {
        // The update is queued on the event dispatch thread, so this may be called from any
        // thread.
        SwingUtilities.invokeLater(() -> update());
    }

    public static String getSelectedPath() {
        return selectedPath;
    }

    public static void setSelectedPath(String path) {
        selectedPath = path;
    }

    public static Timer getTimer() {
        return timer;
    }

    /**
     * Path of the program: its jar, or its classes folder
     */
    public static String getProgramPath() {
        try {
            // Turns the code source location into a file path. If any step throws, spv.jar in the
            // working directory is used instead.
            return new File(SPVFrame.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (Exception e) {
            return new File(System.getProperty("user.dir"), "spv.jar").getPath();
        }
    }

    /**
     * Folder of the program, with a trailing separator
     */
    public static String getBasePath() {
        return AppUtil.parentPath(getProgramPath(), true);
    }

    public static String getLookAndFeel() {
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }

    public static Preferences getSettings() {
        return Preferences.getInstance();
    }

    /** The session is the open file */
    public static boolean isConnected() {
        return project != null;
    }

    /**
     * getDocument, getSchedule, getValueProvider and getFilterValueProvider all return the same
     * project field, which is null before a file opens.
     */
    public static FilterValueProvider getDocument() {
        return project;
    }

    public static FilterValueProvider getSchedule() {
        return project;
    }

    public static FilterValueProvider getValueProvider() {
        return project;
    }

    public static FilterValueProvider getFilterValueProvider() {
        return project;
    }

    public LinkedList<Record> getRecords() {
        // Gives an empty list, never null, when no schedule is open.
        return project == null ? new LinkedList<Record>() : project.getRecords();
    }

    public Record findRecord(int id) {
        return project == null ? null : project.getRecord(id);
    }

    static TableOwner getActivityView() {
        return mainFrame.activityView;
    }

    // Save As: the saved state is the document's own (FilterValueProvider.isDirty)
    public static void setSaved(boolean value) {
    }

    /**
     * Shows the values of the open schedule again in every view
     */
    public static void update() {
        // Does nothing before buildViews has created the views. The details pane is refreshed only
        // after select has loaded it.
        if (mainFrame != null && mainFrame.viewTable != null) {
            mainFrame.activityView.refresh();
            mainFrame.sheet.refresh();
            mainFrame.timeline.refresh();
            if (mainFrame.detailsLoaded) {
                mainFrame.details.setProject(mainFrame.viewTable);
            }
        }
    }

    /**
     * Keeps the preferences and the annotations before the program ends
     */
    public static void prepareExit() {
        Preferences.save();
        // Annotations are saved only while a schedule is open. A failed save is logged and the
        // exit goes on.
        if (project != null) {
            try {
                ShadowDataFileManager.getInstance().save();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    // a task's dependents are loaded
    static boolean isLoaded(Record r) {
        // A record counts as loaded once getSubItems is not null, even if it holds nothing.
        return r.getSubItems() != null;
    }

    // loads a task's dependents and tells the views
    static void loadDependents(Record r) {
        // Passes the record and its current sub-items to the hub's listeners.
        ListenerHub.getInstance().fireUpdate(r, r.getSubItems());
    }

    // the binding of the selected record to the result tabs
    public static void dispatch(ListenerBinding binding) {
        SessionContext.setCurrentBinding(binding);
    }

    // the details tab stepped to another task: the other views show it too
    public static void applyBinding(ListenerBinding binding) {
        SessionContext.setCurrentBinding(binding);
        // Only a LoadRequest moves the other views. It passes details as the source, so select
        // does not reload the details pane.
        if (binding.getSecondaryValue() instanceof LoadRequest) {
            mainFrame.select(((LoadRequest) binding.getSecondaryValue()).listener.getCurrent(), mainFrame.details);
        }
    }

    public static ResultTab getCurrentResultTab() {
        // Always the search results panel, whatever tab is selected.
        return mainFrame.resultPanel;
    }

    // a view's selection changed
    public static void fireSelectionChanged(SelectionListener source) {
        Record r = source.getCurrent();
        // A null selection leaves the other views as they are.
        if (r != null) {
            mainFrame.select(r, source);
        }
    }

    /**
     * Does an action of the views: 1 reset, 2 go to item, 5 row selected, 6 go to date, 7 search results
     */
    public static void performAction(int code, Object arg) {
        SPVFrame f = mainFrame;
        switch (code) {
        case 1:
            // Resets the activity view, the sheet and the timeline, in that order.
            f.activityView.reset();
            f.sheet.reset();
            f.timeline.reset();
            break;
        case 2:
        case 5:
            // A row event is first turned into its record. An index with no record gives null,
            // which the instanceof test below drops.
            if (arg instanceof RowSelectionEvent) {
                arg = ((RowSelectionEvent) arg).getRecord();
            }
            if (arg instanceof Record) {
                f.select((Record) arg, null);
            }
            break;
        case 6:
            // Both the timeline and the sheet move to the date. Any other argument type is
            // ignored.
            if (arg instanceof DateRange) {
                f.timeline.showDate(((DateRange) arg).getDate());
                f.sheet.showDate(((DateRange) arg).getDate());
            }
            break;
        case 7:
            // arg must be a ResultSet. Index 2 is the search results tab, as added in buildViews.
            f.resultPanel.showResults((ResultSet) arg);
            viewSwitcher.setSelectedIndex(2);
            break;
        default:
            break;
        }
    }

    // selects a record in every view but the one it comes from
    private void select(Record r, Object from) {
        // A repeat of the last shown record is dropped, so selecting it again does nothing.
        if (r == null || r == shown) {
            return;
        }
        shown = r;
        activityView.table.showRecord(r, true);
        // The activity view and the timeline always follow. The sheet is skipped when the
        // selection came from its own table.
        if (from != sheet.getTable()) {
            sheet.getTable().select(r);
        }
        timeline.showRecord(r);
        ListenerRegistry.getInstance().fireEvent(r);
        // When the details pane is the source it already shows the task, so it is not loaded
        // again.
        if (from == details) {
            return;
        }
        try {
            // The first selection loads the project into the details pane with the current
            // selection, and later ones only hand it the view table. If that first load throws,
            // detailsLoaded stays false, so the next selection tries again.
            if (!detailsLoaded) {
                PredecessorPanel.loadProject(new LoadRequest(viewTable, viewTable.getSelection()));
                detailsLoaded = true;
            } else {
                details.setProject(viewTable);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    // busy cursor around a long action
    public static void beginAction() {
        // Only the outermost call sets the wait cursor. For example, two nested begins raise busy
        // to 2, and only the second end brings it back to 0 and restores the default cursor.
        if (mainFrame != null && busy++ == 0) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void endAction() {
        // An extra end with busy already at 0 does nothing, so the count never goes below zero.
        if (mainFrame != null && busy > 0 && --busy == 0) {
            mainFrame.setCursor(Cursor.getDefaultCursor());
        }
    }

    private static void cursor(int type) {
        // Skipped while busy, so hand and default cursor requests never replace the wait cursor.
        if (mainFrame != null && busy == 0) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(type));
        }
    }

    public static void setHandCursor() {
        cursor(Cursor.HAND_CURSOR);
    }

    public static void showHandCursor() {
        cursor(Cursor.HAND_CURSOR);
    }

    public static void setDefaultCursor(boolean on) {
        cursor(Cursor.DEFAULT_CURSOR);
    }

    public static void restoreCursor(boolean on) {
        cursor(Cursor.DEFAULT_CURSOR);
    }

    // a click without modifier keys
    public static boolean isPlainClick(MouseEvent e) {
        // True only when none of Shift, Ctrl, Alt or Meta is held. Mouse button bits are outside
        // the mask, so they do not count.
        return (e.getModifiersEx() & (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK
                | InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK)) == 0;
    }

    public static boolean isPlainMouseEvent(MouseEvent e) {
        return isPlainClick(e);
    }

    public static boolean isActionClick(MouseEvent e) {
        return isPlainClick(e);
    }

    public static boolean isKeyboardEnabled() {
        // Reports the keyboard as enabled only while no long action is running.
        return busy == 0;
    }

    // the status line at the bottom of the window
    static void setStatus(String text) {
        if (mainFrame != null) {
            // The text is set on the event dispatch thread, so callers on other threads can use
            // this too.
            SwingUtilities.invokeLater(() -> mainFrame.statusLine.setText(text));
        }
    }

    public static void showMessage(String message) {
        JOptionPane.showMessageDialog(mainFrame, message);
    }

    public static PageSetupDialog getPageSetup() {
        if (pageSetup == null) {
            pageSetup = new PageSetupDialog();
        }
        return pageSetup;
    }

    // the current view and its title, for the preview and the printer
    private static Component currentView() {
        // Gives whatever component the selected tab holds, view or not.
        return viewSwitcher.getSelectedComponent();
    }

    private static String title() {
        // The schedule's name while one is open, otherwise "SPV".
        return project == null ? "SPV" : project.getName();
    }

    /**
     * Opens the print preview of the current view
     */
    public void print() {
        PageModel.openPreview(currentView(), title());
    }

    static void printView() {
        new PageModel(currentView(), title()).print();
    }
}
