/*
 * Turns the item chosen in a filter combo box into a list from TimeRange and applies it as the
 * TYPE filter of the owning FilterBar. A null list is applied when no item matches.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.TimeRange;

/**
 * The Class FilterComboAction.
 */
class FilterComboAction extends AbstractAction {
    
    /**
     * Instantiates a new filter combo action.
     * 
     * @param filterBar the filter bar
     * @param bName the b name
     */
    FilterComboAction(final FilterBar filterBar, final String bName) {
        
        super(bName);
        owner = filterBar;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent actionEvent) {
        
        // Nothing is applied while the bar has no owner.
        if (null == FilterBar.getOwner(owner)) return;
        final JComboBox comboBox = (JComboBox) actionEvent.getSource();
        final String item = (String) comboBox.getSelectedItem();
        
        LinkedList result = null;
        
        // When typeAny is chosen and enabledFlag is off, result stays null and null is passed on.
        if (!item.equals(FilterBar.typeAny) || FilterBar.enabledFlag) {
        
            // Each known item picks a fixed argument for TimeRange.forType, or forRange(0, -1) for
            // resourceOptionFirst; any other item leaves result null.
            if (item.equals(FilterBar.typeSummary))
                result = TimeRange.forType(7);
            else
    	        if (item.equals(FilterBar.typeCritical))
    	            result = TimeRange.forType(189);
    		    else
    		        if (item.equals(FilterBar.typeMilestone))
            	        result = TimeRange.forType(11);
        	        else
        		        if (item.equals(FilterBar.resourceOptionFirst))
                	        result = TimeRange.forRange(0, -1);
        }
        FilterBar.applyFilterValue(owner, FilterField.TYPE, result);
    }

    /** The owner. */
    final FilterBar owner;
}
