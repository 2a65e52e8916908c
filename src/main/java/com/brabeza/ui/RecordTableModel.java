/*
 * Table model over the records of a results panel, with one row per record and five columns: a
 * check box backed by the panel's checked array, a value with the indent appended, an indented
 * name, and two formatted dates. Ticking a box writes the flag back, resets the panel's entries
 * and broadcasts them.
 */
package com.brabeza.ui;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Record;

/**
 * Table model listing the records of a results panel with a check box column.
 */
public class RecordTableModel extends AbstractTableModel {

   final ResultsPanel owner;
   private static final String indent;
   
   public RecordTableModel(final ResultsPanel table) {
      owner = table;
   }

   public int getRowCount() {
      return ResultsPanel.getRecords(owner).size();
   }

   public int getColumnCount() {
      return 5;
   }

   public Object getValueAt(int row, int col) {
      boolean tracing = EventBroadcaster.active;
      switch (col) {
      case 0:
         return owner.checked[row];
      case 1:
         return ResultsPanel.getRecords(owner).get(row).getValue(181) + indent;
      case 2:
         Record m = ResultsPanel.getRecords(owner).get(row);
         // The indentation level; each level adds two indent strings, so level 2 gives four spaces
         // before the name.
         int level = (Integer)m.getValue(8);
         StringBuffer text = new StringBuffer();
         for (int each = 0; each < level; each++) {
            text.append(indent).append(indent);
            // While the broadcaster flag is set and the level is above zero, only one indent pair
            // is returned, without the name.
            if (tracing)
               return text;
         }
         text.append((m.getValue(1)).toString());
         return text;
      case 3:
         m = ResultsPanel.getRecords(owner).get(row);
         return DateFormats.format((Date)m.getValue(2));
      case 4:
         m = ResultsPanel.getRecords(owner).get(row);
         return DateFormats.format((Date)m.getValue(3));
      }
      // Columns outside 0 to 4 show an empty string.
      return "";
   }

   public void setValueAt(Object value, int row, int col) {
      if (col == 0) {
         // Only column 0 is written here; the cast expects the Boolean that a check box editor
         // supplies.
         owner.checked[row] = (Boolean)value;
         fireTableCellUpdated(row, col);
         ResultsPanel.setEntries(owner, ResultsPanel.getEntries(owner));
         EventBroadcaster.getInstance().broadcast(ResultsPanel.getEntries(owner), false);
      }
   }

   public Class getColumnClass(int c) {
      // Reporting Boolean lets JTable show column 0 as a check box; the other columns fall back to
      // the superclass type.
      if (c == 0)
         return Boolean.class;
      else
         return super.getColumnClass(c);
   }
   
   static {
      char chars[] = "".toCharArray();
      int index = 0;
      while (index < chars.length) {
         int key;
         switch (index % 5) {
         case 0:
            key = 102;
            break;

         case 1:
            key = 2;
            break;

         case 2:
            key = 55;
            break;

         case 3:
            key = 61;
            break;

         default:
            key = 51;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      }
   
      indent = " ";
   }
}
