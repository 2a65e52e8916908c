package com.brabeza.ui;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

import com.brabeza.Record;

public class ResultPanel implements ResultTab {
        
    private Box box = null;
    private JTable table = null;
    JScrollPane scrollPane = null;
    
    @Override
    public void buildPanel() {
        box = Box.createHorizontalBox();
    }
    
    @Override
    public int getTabType() {
        return 7;
    }
    
    @Override
    public JComponent getComponent() {
        return box;
    }
    
    @Override
    public void showResults(ResultSet resultSet) {
        if (null == table || !table.isVisible() 
            || !table.getModel().equals(resultSet)) {
            table = new JTable(resultSet);
            table.getSelectionModel().addListSelectionListener(this::rowSelected);
            if (ResultSet.e != 0) this.table.setModel(resultSet);
        } else {
            table.setModel(resultSet);
        }
        SPVFrame.beginAction();
        box.removeAll();
        scrollPane = new JScrollPane(table);
        box.add(scrollPane);
        box.setVisible(true);
        SPVFrame.endAction(); 
    }
    
    @Override
    public void onRowSelected(Record record) {
        SPVFrame.performAction(5, record);
    }
    
    /** Selects the row of a record that was selected in another view, if the results list it. */
    @Override
    public void recordChanged(Record record) {
        if (null == table) return;
        int row = ((ResultSet) table.getModel()).indexOf(record);
        if (row > -1 && row != table.getSelectedRow()) {
            selecting = true;
            table.getSelectionModel().setSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
            selecting = false;
        }
    }
    
    /** A row of the results was selected by the user: its task is selected in the other views. */
    private void rowSelected(ListSelectionEvent event) {
        if (event.getValueIsAdjusting() || selecting || table.getSelectedRow() < 0) return;
        Record record = ((ResultSet) table.getModel()).getRecord(table.getSelectedRow());
        if (null != record) onRowSelected(record);
    }
    
    /** Set while recordChanged selects a row, so that the selection is not sent back. */
    private boolean selecting = false;
    
}
