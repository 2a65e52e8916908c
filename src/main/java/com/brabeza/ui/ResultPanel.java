package com.brabeza.ui;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import com.brabeza.Record;

public class ResultPanel implements ResultTab {
        
    private Box box = null;
    private ResultTable table = null;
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
            || !table.f().equals(resultSet.b())) {
            table = new ResultTable(resultSet);
            if (ResultSet.e != 0) this.table.a(resultSet);
        } else {
            table.a(resultSet);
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
        
    }
    
}
