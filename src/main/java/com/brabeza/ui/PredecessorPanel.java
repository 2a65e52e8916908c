package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import com.brabeza.Item;
import com.brabeza.Kind;
import com.brabeza.MPXDescriptor;
import com.brabeza.Record;
import com.brabeza.spv.ViewTable;

public class PredecessorPanel extends FormSection implements TableModelListener, Handle, TabPage, ChangeListener {

    private static PredecessorPanel instance = null;
    private static Record selectedItem = null;

    private static SelectionListener taskList = null;

    private static FormSection mainPanel = null;
    private static JTabbedPane tabs = new JTabbedPane();

    private static EntryFormPanel analysisPanel = null;

    private static HelpTopic mode = HelpTopic.RESOURCE_PREDECESSOR;
    private static JLabel resourceNameLabel = null;
    private static JButton nextButton = null;
    private static JButton previousButton = null;
    private static JLabel startDateLabel = null;
    private static JLabel finishDateLabel = null;
    private static JLabel durationLabel = null;
    private static JLabel kindLabel = null;
    private static JLabel valueLabel = null;

    private static JPanel tablePanel = null;
    private static JScrollPane resourceScroll = null;
    private static JTable resourceTable = null;
    private static JScrollPane predecessorScroll = null;
    private static JTable predecessorTable = null;
    private static JScrollPane criticalScroll = null;
    private static JTable criticalTable = null;
    private static JScrollPane successorScroll = null;
    private static JTable successorTable = null;
    private static DefaultTableCellRenderer cellRenderer = null;

    private static JTextArea notesArea = null;

    // must be initialized before the decoded strings below
    private static final char[] keys = {'\u006c', '\u0018', '\u0031', '\u0044', '\u0007'};

    private static final Font labelFont = new Font(AppUtil.getFont().getName(), Font.BOLD, AppUtil.getFont().getSize());
    private static final String detailsTab = Config.getText("Details");
    private static final String notesTab = Config.getText("Notes");
    private static final String noNotesTab = Config.getText("No notes");
    private static final String pathTab = Config.getText("Update");

    public static int debugLevel = 0;

    private PredecessorPanel() {
        super(new Dimension((int) (800.0f*AppUtil.getScale()), AppUtil.getPropertyFlag()==0 ? 250 : (int) (250.0f*AppUtil.getScale())), 1);

        tabs.addChangeListener(this);
    }

    public static PredecessorPanel getInstance() {
        if (null == instance) {
            instance = new PredecessorPanel();
        }

        mode = HelpTopic.RESOURCE_PREDECESSOR;

        return instance;
    }

    public static void loadProject(LoadRequest req) throws Exception {
        if (null == instance) {
            throw new Exception(strings[2]);
        } else {
            taskList = req.listener;
            taskList.setSelection(req.selection);
            selectedItem = taskList.getCurrent();

            buildUI();

            setMode(mode);
        }
    }

    public static void setMode(HelpTopic mode) {
        PredecessorPanel.mode = mode;

        if (null == tablePanel) {
            return;
        }

        Dimension filler = new Dimension(30, 0);
        tablePanel.removeAll();

        switch (mode) {
            case RESOURCE_PREDECESSOR: {
                tablePanel.add(Box.createRigidArea(filler));
                tablePanel.add(resourceScroll);
                tablePanel.add(Box.createRigidArea(filler));
                tablePanel.add(predecessorScroll);

                break;
            }
            case CRITICAL_TREE: {
                tablePanel.add(Box.createRigidArea(filler));
                tablePanel.add(resourceScroll);
                tablePanel.add(Box.createRigidArea(filler));
                tablePanel.add(criticalScroll);

                break;
            }

            case SUCCESSOR_TREE: {
                tablePanel.add(Box.createRigidArea(filler));
                tablePanel.add(predecessorScroll);
                tablePanel.add(Box.createRigidArea(filler));
                tablePanel.add(successorScroll);

                break;
            }
        }

        tablePanel.revalidate();
        tablePanel.repaint();
    }

    private static void clearState() {
    }

    private static boolean hasAccount() {
        return SPVFrame.getSettings().getAccount().length() != 0;
    }

    public static void buildUI() {
        int width = (int) (675.0f * AppUtil.getScale());
        int height = (int) (220.0f * AppUtil.getScale());
        Dimension despDim = new Dimension(width, height);

        if (null != mainPanel) {
            if (!hasAccount()) {
                if (null != tabs && null != analysisPanel) {
                    tabs.remove(analysisPanel);
                } else {
                    updateLabels();
                    return;
                }
            } else {
                if (null == analysisPanel) {
                    analysisPanel = new EntryFormPanel(despDim, 1, 5);
                }
                tabs.addTab(pathTab, analysisPanel);
                EntryFormPanel.showMode(0);
                analysisPanel.setVisible(false);
            }
            updateLabels();
            return;
        }

        int heavyW = (int) (despDim.width * 0.966);
        int heavyH = 28;

        Dimension fixed2Dim = new Dimension(2, 0);
        Dimension fixed5Dim = new Dimension(5, 0);
        Dimension fixed10Dim = new Dimension(10, 0);

        mainPanel = new FormSection(despDim, 1);

        FormSection dataPanel = new FormSection(despDim, 1, 5);
        FormSection descPanel = new FormSection(despDim, 1, 5);

        if (hasAccount()) {
            analysisPanel = new EntryFormPanel(despDim, 1, 5);
        }

        JPanel buttonPan = new FormSection(new Dimension(heavyW, heavyH), 1, 5);
        buttonPan.setLayout(new BoxLayout(buttonPan, BoxLayout.X_AXIS));
        JLabel resourceLbl = createLabel(45, 18, Config.getText(strings[8]));
        resourceNameLabel = createLabel(400, 18);
        resourceLbl.setLabelFor(resourceNameLabel);
        buttonPan.add(resourceLbl);
        buttonPan.add(Box.createRigidArea(fixed2Dim));
        buttonPan.add(resourceNameLabel);
        buttonPan.add(Box.createRigidArea(new Dimension(47, 0)));

        AbstractAction nextAction = new SecondAction(Config.getText(strings[7]));
        AbstractAction previousAction = new FirstAction(Config.getText(strings[6]));

        previousButton = new JButton(previousAction);
        nextButton = new JButton(nextAction);
        buttonPan.add(previousButton);
        buttonPan.add(Box.createRigidArea(fixed5Dim));
        buttonPan.add(nextButton);

        JPanel labelPan = new FormSection(new Dimension(heavyW, heavyH), 1, 5);
        labelPan.setLayout(new BoxLayout(labelPan, BoxLayout.X_AXIS));
        JLabel startLbl = createLabel(40, 18, Config.getText(strings[5]));
        startDateLabel = createLabel(85, 18);
        startDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        startLbl.setLabelFor(startDateLabel);
        labelPan.add(startLbl);
        labelPan.add(Box.createRigidArea(fixed2Dim));
        labelPan.add(startDateLabel);
        labelPan.add(Box.createRigidArea(fixed5Dim));
        JLabel endLbl = createLabel(45, 18, Config.getText(strings[10]));
        finishDateLabel = createLabel(85, 18);
        finishDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        endLbl.setLabelFor(finishDateLabel);
        labelPan.add(endLbl);
        labelPan.add(Box.createRigidArea(fixed2Dim));
        labelPan.add(finishDateLabel);
        labelPan.add(Box.createRigidArea(fixed10Dim));
        JLabel durationLbl = createLabel(40, 18, Config.getText(strings[4]));
        durationLabel = createLabel(45, 18);
        durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        durationLbl.setLabelFor(durationLabel);
        labelPan.add(durationLbl);
        labelPan.add(Box.createRigidArea(fixed2Dim));
        labelPan.add(durationLabel);
        labelPan.add(Box.createRigidArea(fixed10Dim));
        JLabel kindLbl = createLabel(40, 18, Config.getText(strings[9]));
        kindLabel = createLabel(90, 18);
        kindLbl.setLabelFor(kindLabel);
        labelPan.add(kindLbl);
        labelPan.add(Box.createRigidArea(fixed2Dim));
        labelPan.add(kindLabel);
        labelPan.add(Box.createRigidArea(fixed10Dim));
        JLabel valueLbl = createLabel(55, 18, Config.getText(strings[3]));
        valueLabel = createLabel(38, 18);
        valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        valueLbl.setLabelFor(valueLabel);
        labelPan.add(valueLbl);
        labelPan.add(Box.createRigidArea(fixed2Dim));
        labelPan.add(valueLabel);

        int tablePanHeight = (int) (125.0f*AppUtil.getScale());

        tablePanel = new FormSection(new Dimension(heavyW, tablePanHeight), 1, 5);
        tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.X_AXIS));

        buildResourceTable();
        buildPredecessorTable();
        buildCriticalTable();
        buildSuccessorTable();

        notesArea = new JTextArea(5, 100);
        notesArea.setEditable(false);
        notesArea.setLineWrap(true);

        notesArea.addMouseListener(new PopupMouseAdapter());

        JScrollPane noteScrollPane = new JScrollPane(notesArea);

        descPanel.setContent(noteScrollPane);
        dataPanel.add(buttonPan);
        dataPanel.add(labelPan);
        dataPanel.add(tablePanel);

        tabs.addTab(detailsTab, dataPanel);
        tabs.addTab(notesTab, descPanel);

        if (hasAccount()) {
            tabs.addTab(pathTab, analysisPanel);
        }

        mainPanel.setContent(tabs);

        instance.setContent(mainPanel);

        clearState();

        updateLabels();
    }

    private static void showPopupMenu(MouseEvent event) {
        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem calBtn = new JMenuItem(Config.getText(strings[0]));
        popupMenu.add(calBtn);
        popupMenu.addSeparator();

        int counter = popupMenu.getComponentCount();

        MPXDescriptor md = selectedItem.getDescriptor();

        if (null != md) {
            for (Iterator it = md.getAttachments().items(); it.hasNext(); ) {
                Item item = (Item) it.next();

                if (item.isIncluded()) {
                    String path = item.getPath();

                    if (null != path && path.length() > 0) {
                        AbstractAction openAction = createAction(path);

                        if (null != openAction) {
                            popupMenu.add(openAction);
                            popupMenu.setToolTipText(Config.getText(strings[1]));
                        }
                    }
                }
            }
        }

        if (counter < popupMenu.getComponentCount()) { // show only if entries were added
            popupMenu.show(event.getComponent(), event.getPoint().x, event.getPoint().y);
        }
    }

    private static AbstractAction createAction(String fullPath) {
        AbstractAction result = null;

        String path = fullPath;
        String name = AppUtil.fileName(path);

        if (name.length() > 0) {
            result = new FileOpenAction(name, path, name);
            result.putValue(strings[18], fullPath);
        }

        return result;
    }

    private static void updateLabels() {

        if (taskList.canNavigate()) {
            if (SPVFrame.viewSwitcher.getCurrentView().getViewType() == 10) {
                nextButton.setEnabled(false);
                previousButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
                previousButton.setEnabled(true);
            }
        } else {
            nextButton.setEnabled(false);
            previousButton.setEnabled(false);
        }

        setLabelText(resourceNameLabel, (String) (selectedItem.getValue(1)));

        setLabelText(startDateLabel, StringUtils.formatDate((Date) (selectedItem.getValue(2))));
        setLabelText(finishDateLabel, StringUtils.formatDate((Date) (selectedItem.getValue(3))));
        setLabelText(durationLabel, selectedItem.getValue(4).toString());

        Kind k = (Kind) selectedItem.getValue(180);
        String kindVal = null;

        switch (k) {
            case HARD_RELATION: {
                kindVal = Config.getText(strings[16]);

                break;
            }
            case SOFT_RELATION: {
                kindVal = Config.getText(strings[15]);

                break;
            }
            default: {
                kindVal = Config.getText(strings[12]);

                break;
            }
        }

        setLabelText(kindLabel, kindVal);
        setLabelText(valueLabel, selectedItem.getValue(5).toString());

        refreshResourceTable();
        refreshPredecessorTable();
        refreshCriticalTable();
        refreshSuccessorTable();

        MPXDescriptor d = selectedItem.getDescriptor();

        String s = "";
        int numDocs = d.getAttachmentCount();

        // header line with the attachment count
        if (numDocs > 0) {
            s += numDocs + " ";
            s += numDocs == 1 ? Config.getText(strings[14]) : Config.getText(strings[13]);
            s += " " + Config.getText(strings[17]) + "\n" + "\n";
        }

        // append the actual notes
        s += d.getNotes();

        if (s.length() > 0) {
            notesArea.setText(s);
            tabs.setTitleAt(1, notesTab);
            tabs.getComponentAt(1).setEnabled(true);
        } else {
            notesArea.setText("");
            tabs.setTitleAt(1, noNotesTab);
            tabs.getComponentAt(1).setEnabled(false);
        }

        EntryFormPanel.setTarget(selectedItem);
    }

    private static TitledLabel createLabel(int width, int height) {
        TitledLabel label = new TitledLabel(width, height);
        label.setBorder(LineBorder.createBlackLineBorder());
        label.setOpaque(true);
        label.setBackground(Color.WHITE);
        label.setFont(labelFont);

        return label;
    }

    private static TitledLabel createLabel(int width, int height, String alias) {
        TitledLabel label = new TitledLabel(width, height);
        setLabelText(label, alias);
        label.setFont(labelFont);
        label.setHorizontalAlignment(SwingConstants.RIGHT);

        return label;
    }

    private static void setLabelText(JLabel label, String text) {
        label.setText(text);
        label.setToolTipText(text);
    }

    private static void selectPrevious() {
        selectedItem = taskList.previous();
        publishSelection();
        updateLabels();
    }

    private static void selectNext() {
        selectedItem = taskList.next();
        publishSelection();
        updateLabels();
    }

    private static void publishSelection() {
        LoadRequest en = new LoadRequest(taskList, taskList.getSelection());
        ListenerBinding lb = SessionContext.getCurrentBinding();

        if (null != lb) {
            SPVFrame.applyBinding(new ListenerBinding(lb.getPrimary(), lb.getPrimaryValue(), lb.getSecondary(), en));
        }

    }

    public void tableChanged(TableModelEvent filterEvent) {
        if (filterEvent.getSource() instanceof PredecessorTableModel) {
            predecessorTable.validate();
        } else {
            resourceTable.validate();
        }
    }

    private static void buildResourceTable() {
        resourceTable = new JTable();
        configureTable(resourceTable);
        Dimension rsDim = new Dimension(227, (int) (100.0f*AppUtil.getScale()));
        resourceTable.setModel(new ResourceTableModel(instance));

        resourceScroll = new JScrollPane(resourceTable);
        resourceScroll.setPreferredSize(rsDim);
        resourceScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        resourceTable.setPreferredScrollableViewportSize(rsDim);
        bindTable(TableType.TABLE_RESOURCES);

        for (int i = 0; i < resourceTable.getColumnModel().getColumnCount(); i++) {
            TableColumn tableColumn = resourceTable.getColumnModel().getColumn(i);

            switch (i) {
                case 0: {
                    tableColumn.setPreferredWidth((int) (30.0f * AppUtil.getScale()));
                    tableColumn.setCellRenderer(getCellRenderer());

                    break;
                }
                case 1: {
                    tableColumn.setPreferredWidth((int) (152.0f * AppUtil.getScale()));

                    break;
                }
                case 2: {
                    tableColumn.setPreferredWidth((int) (45.0f * AppUtil.getScale()));
                    tableColumn.setCellRenderer(getCellRenderer());

                    break;
                }
            }
        }

        refreshResourceTable();
    }

    private static void refreshResourceTable() {
        if (null != resourceTable) {
            ResourceTableModel model = (ResourceTableModel) (resourceTable.getModel());
            model.clear();
            model.setRecord(selectedItem);
        }
    }

    private static void buildCriticalTable() {
        criticalTable = new JTable();
        configureTable(criticalTable);
        Dimension rsDim = new Dimension((int) (243.0f*AppUtil.getScale()), (int) (120.0f*AppUtil.getScale()));
        criticalTable.setModel(new CriticalTableModel(instance));
        criticalScroll = new JScrollPane(criticalTable);
        criticalScroll.setPreferredSize(rsDim);
        criticalScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        //Set table display size for panel
        criticalTable.setPreferredScrollableViewportSize(rsDim);

        bindTable(TableType.TABLE_CRITICAL_PREDECESSORS);

        for (int i = 0; i < criticalTable.getColumnModel().getColumnCount(); i++) {
            TableColumn tableColumn = criticalTable.getColumnModel().getColumn(i);

            switch (i) {
                case 0: {
                    tableColumn.setPreferredWidth((int) (30.0f * AppUtil.getScale()));
                    tableColumn.setCellRenderer(getCellRenderer());

                    break;
                }
                case 1: {
                    tableColumn.setPreferredWidth((int) (170.0f * AppUtil.getScale()));

                    break;
                }
                case 2: {
                    tableColumn.setPreferredWidth((int) (43.0f * AppUtil.getScale()));
                    tableColumn.setCellRenderer(getCellRenderer());

                    break;
                }
            }
        }

        refreshCriticalTable();
    }

    private static void buildPredecessorTable() {
        predecessorTable = new JTable();
        configureTable(predecessorTable);
        Dimension rsDim = new Dimension((int) (243.0f*AppUtil.getScale()), (int) (120.0f*AppUtil.getScale()));
        predecessorTable.setModel(new PredecessorTableModel(instance));

        predecessorScroll = new JScrollPane(predecessorTable);
        predecessorScroll.setPreferredSize(rsDim);
        predecessorScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        //Set table display size for panel
        predecessorTable.setPreferredScrollableViewportSize(rsDim);

        bindTable(TableType.TABLE_PREDECESSORS);

        for (int i = 0; i < predecessorTable.getColumnModel().getColumnCount(); i++) {
            TableColumn tableColumn = predecessorTable.getColumnModel().getColumn(i);

            switch (i) {
                case 0: {
                    tableColumn.setPreferredWidth((int) (30.0f * AppUtil.getScale()));
                    tableColumn.setCellRenderer(getCellRenderer());

                    break;
                }
                case 1: {
                    tableColumn.setPreferredWidth((int) (170.0f * AppUtil.getScale()));

                    break;
                }
                case 2: {
                    tableColumn.setPreferredWidth((int) (43.0f * AppUtil.getScale()));
                    tableColumn.setCellRenderer(getCellRenderer());

                    break;
                }
            }
        }

        refreshPredecessorTable();
    }

    private static void buildSuccessorTable() {
        successorTable = new JTable();
        configureTable(successorTable);
        Dimension rsDim = new Dimension((int) (243.0f*AppUtil.getScale()), (int) (120.0f*AppUtil.getScale()));
        successorTable.setModel(new SuccessorTableModel(instance));
        successorScroll = new JScrollPane(successorTable);
        successorScroll.setPreferredSize(rsDim);
        successorScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        successorTable.setPreferredScrollableViewportSize(rsDim);
        bindTable(TableType.TABLE_SUCCESSORS);

        for (int i = 0; i < successorTable.getColumnModel().getColumnCount(); i++) {
            TableColumn tableColumn = successorTable.getColumnModel().getColumn(i);

            switch (i) {
                case 0: {
                    tableColumn.setPreferredWidth((int) (30.0f * AppUtil.getScale()));
                    tableColumn.setCellRenderer(getCellRenderer());

                    break;
                }
                case 1: {
                    tableColumn.setPreferredWidth((int) (170.0f * AppUtil.getScale()));

                    break;
                }
                case 2: {
                    tableColumn.setPreferredWidth((int) (43.0f * AppUtil.getScale()));
                    tableColumn.setCellRenderer(getCellRenderer());

                    break;
                }
            }
        }

        refreshSuccessorTable();
    }

    private static void refreshPredecessorTable() {
        if (null != predecessorTable) {
            PredecessorTableModel model = (PredecessorTableModel) (predecessorTable.getModel());
            model.setRecord(selectedItem);
        }
    }

    private static void refreshCriticalTable() {
        if (null != criticalTable) {
            CriticalTableModel model = (CriticalTableModel) (criticalTable.getModel());
            model.setRecord(selectedItem);
        }
    }

    private static void refreshSuccessorTable() {
        if (null != successorTable) {
            SuccessorTableModel model = (SuccessorTableModel) (successorTable.getModel());
            model.setRecord(selectedItem);
        }
    }

    private static DefaultTableCellRenderer getCellRenderer() {
        if (cellRenderer == null) {
            cellRenderer = new RightAlignedCellRenderer();
        }

        return cellRenderer;
    }

    private static void configureTable(JTable table) {
        table.setAutoCreateColumnsFromModel(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setCellSelectionEnabled(false);

        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(19);

        table.setGridColor(AppUtil.LIGHT_GRAY);
    }

    private static void handleResourceClick(MouseEvent evt) {
        ResourceTableModel model = (ResourceTableModel) (resourceTable.getModel());
        int rowIndex = resourceTable.rowAtPoint(evt.getPoint());
        Integer value = (Integer) (model.getValueAt(rowIndex, 3));
        Vector v = new Vector();
        v.add(value);
        SPVFrame.performAction(2, v);
    }

    private static void handlePredecessorClick(MouseEvent evt) {
        PredecessorTableModel model = (PredecessorTableModel) (predecessorTable.getModel());
        int rowIndex = predecessorTable.rowAtPoint(evt.getPoint());
        System.out.println(strings[11] + rowIndex);
        selectActivity((Integer) model.getValueAt(rowIndex, 3));
    }

    private static void handleCriticalClick(MouseEvent evt) {
        CriticalTableModel model = (CriticalTableModel) (criticalTable.getModel());
        int rowIndex = criticalTable.rowAtPoint(evt.getPoint());
        selectActivity((Integer) model.getValueAt(rowIndex, 3));
    }

    private static void handleSuccessorClick(MouseEvent evt) {
        SuccessorTableModel model = (SuccessorTableModel) (successorTable.getModel());
        int rowIndex = successorTable.rowAtPoint(evt.getPoint());
        selectActivity((Integer) model.getValueAt(rowIndex, 3));
    }

    private static void selectActivity(Integer value) {
        ViewTable model = SPVFrame.getActivityView().getTableModel();
        int rowIndex = model.indexOfId(value);

        if (rowIndex > -1) {
            Record r = model.getRow(rowIndex);

            if (SPVFrame.viewSwitcher.getCurrentView().getViewType() == 10) {
                PanelState state = (PanelState) (SPVFrame.viewSwitcher.getCurrentView());

                if (state.getTimeline().panels.containsKey(r)) {
                    SelectablePanel panel = state.getTimeline().panels.get(r);

                    Rectangle bounds = state.getTimeline().getVisibleRect();

                    int xStart = panel.getX() - ((int) (bounds.getWidth()) / 2);
                    int yStart = panel.getY() - ((int) (bounds.getHeight()) / 2);

                    xStart += state.getTimeline().scale(175);
                    yStart += state.getTimeline().scale(62);

                    state.getScrollPane().getHorizontalScrollBar().setValue(xStart);
                    state.getScrollPane().getVerticalScrollBar().setValue(yStart);

                    panel.repaintNeeded = true;
                    SelectablePanel.selected = panel;
                    panel.repaint();
                }
            }

            if (null != r) {
                if (model.isSelected((Integer) (r.getValue(181)))) {
                    taskList.select(r);
                }

                selectedItem = r;
                publishSelection();
                updateLabels();
            }
        }
    }

    private static void bindTable(TableType type) {
        TableClickListener adapter = new TableClickListener(type);

        switch (type) {
            case TABLE_CRITICAL_PREDECESSORS: {
                criticalTable.addMouseListener(adapter);
                break;
            }
            case TABLE_PREDECESSORS:
            default: {
                predecessorTable.addMouseListener(adapter);
                break;
            }
            case TABLE_RESOURCES: {
                resourceTable.addMouseListener(adapter);
                break;
            }
            case TABLE_SUCCESSORS: {
                successorTable.addMouseListener(adapter);
                break;
            }
        }

    }

    public void setProject(SelectionListener sv) {
        taskList = sv;
        selectedItem = taskList.getCurrent();
        updateLabels();
    }

    public int getTabIndex() {
        return 5;
    }

    public void setActivity(Record r) {
    }

    public JComponent getComponent() {
        return instance;
    }

    public void stateChanged(ChangeEvent e) {
        Component c = tabs.getSelectedComponent();

        if (null != analysisPanel) {
            analysisPanel.setVisible(c.equals(analysisPanel));

            if (c.equals(analysisPanel)) {
                EntryFormPanel.checkAccount();
                EntryFormPanel.reset();
            }
        }
    }

    static void goPrevious() {
        selectPrevious();
    }

    static void goNext() {
        selectNext();
    }

    static void forwardPopup(MouseEvent evt) {
        showPopupMenu(evt);
    }

    static void forwardResourceClick(MouseEvent evt) {
        handleResourceClick(evt);
    }

    private static final String strings[] = {
            "Attachments",
            "Open the attachment",
            "The details tab has not been created",
            "Value",
            "Duration",
            "Start", // 5
            "Previous",
            "Next",
            "Task",
            "Kind",
            "Finish", // 10
            "Predecessor row: ",
            "Normal",
            "attachments",
            "attachment",
            "Soft constraint", // 15
            "Hard constraint",
            "(right-click the notes to open)",
            "ShortDescription",
    };

    static void forwardCriticalClick(MouseEvent evt) {
        handleCriticalClick(evt);
    }

    static void forwardSuccessorClick(MouseEvent evt) {
        handleSuccessorClick(evt);
    }

    static void forwardPredecessorClick(MouseEvent evt) {
        handlePredecessorClick(evt);
    }

    //string decoding logic //
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length >= 2) {
            return chars;
        }

        if (chars.length == 0) {
            return chars;
        }

        chars[0] ^= 0x07;
        return chars;
    }

    private static String decodeString(char[] chars) {
        char[] chars_ = chars;

        boolean c = chars_.length != 1;
        int n = chars_.length;
        int i = 0;

        while (true) {
            if (c) {
                if (n <= i) {
                    break;
                }

                c = false;

                chars = chars_;
            } else {
                chars = chars_;
                int j = i;

                do {
                    chars[j] ^= keys[i % 5];
                    i++;
                    c = (n != 0);
                } while (!c);

                chars_ = chars;
            }
        }

        return new String(chars).intern();
    }
    // string decoding logic ends //
}
