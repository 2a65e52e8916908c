package com.brabeza.ui;

import java.awt.BorderLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.brabeza.Record;

/**
 * The tasks of the open schedule, each with a check box: the checked tasks are the entries
 * that the listeners of EventBroadcaster are told of.
 */
class ResultsPanel extends JPanel {

    /**
     * There is one flag per record, at the same index as in records. Only refresh replaces both
     * lists together.
     */
    boolean[] checked = new boolean[0];
    private List<Record> records = new LinkedList<Record>();
    private List<Record> entries = new LinkedList<Record>();
    private final RecordTableModel model = new RecordTableModel(this);

    ResultsPanel() {
        super(new BorderLayout());
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        // This needs the main window to exist already, because refresh reads its records.
        refresh(this);
    }

    static List<Record> getRecords(ResultsPanel panel) {
        return panel.records;
    }

    // the checked tasks
    static List<Record> getEntries(ResultsPanel panel) {
        List<Record> list = new LinkedList<Record>();
        for (int i = 0; i < panel.records.size(); i++) {
            // This relies on checked being as long as records, which refresh keeps.
            if (panel.checked[i]) {
                list.add(panel.records.get(i));
            }
        }
        return list;
    }

    static void setEntries(ResultsPanel panel, List<Record> entries) {
        // Entries that are not among the listed records are kept here but never checked. Matching
        // uses equals.
        panel.entries = entries;
        for (int i = 0; i < panel.records.size(); i++) {
            panel.checked[i] = entries.contains(panel.records.get(i));
        }
        panel.model.fireTableDataChanged();
    }

    // lists the tasks of the open schedule again, unchecked
    static void refresh(ResultsPanel panel) {
        panel.records = SPVFrame.getInstance().getRecords();
        // A new array starts all false, so every task is unchecked.
        panel.checked = new boolean[panel.records.size()];
        panel.entries = new LinkedList<Record>();
        panel.model.fireTableDataChanged();
    }
}
