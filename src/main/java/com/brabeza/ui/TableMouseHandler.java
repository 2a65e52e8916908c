/*
 * Turns mouse input on a host's sortable table into tree toggles, selection, row actions and
 * cursor changes. A popup or control press selects the cell under the pointer and records its
 * time, which mutes clicks for the next 500 ms. A click on a row's expand icon is tried first;
 * only if no toggle happens is the row selected and, for a plain click, its cell action opened,
 * with a static flag raised while that action runs.
 */
package com.brabeza.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.table.TableColumn;

import com.brabeza.Column;
import com.brabeza.ColumnInfo;
import com.brabeza.spv.ViewTable;

/**
 * Mouse handler for the table of a table host: selects rows, reacts to clicks
 * on the row icons and opens the row actions.
 */
public class TableMouseHandler extends MouseAdapter implements MouseMotionListener {

   private static boolean cellActionRunning = false;
   private String label;
   TableHost host = null;
   long lastPressTime = 0;

   public TableMouseHandler(TableHost host) {
      this.host = host;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public void mouseClicked(MouseEvent ev) {
      // A click at 1400 ms after a press recorded at 1000 ms is ignored, since 1000 + 500 is more
      // than 1400; this stops the click from a popup gesture from also selecting or acting.
      if (lastPressTime + 500 > ev.getWhen()) {
         return;
      }
      if (toggleIfOnIcon(ev))
         return;
      int row = host.getTable().rowAtPoint(ev.getPoint());
      Integer id = host.getModel().getIdAt(row);
      host.select(id, false);
      
      if (SPVFrame.isPlainClick(ev)) {
         runCellAction(ev);
         ev.consume();
      }
   }

   public void mouseExited(MouseEvent ev) {
      if (!host.isOverContent(ev)) {
         SPVFrame.setDefaultCursor(true);
      }
   }
   
   public void mousePressed(MouseEvent ev) {
      handlePress(ev);
   }

   /**
    * Press and release are both checked because platforms differ in which of them reports the
    * popup trigger.
    */
   public void mouseReleased(MouseEvent ev) {
      handlePress(ev);
   }

   private void handlePress(MouseEvent ev) {
      if (ev.isPopupTrigger() || ev.isControlDown()) {
         if (null != ev.getPoint()) {
            lastPressTime = ev.getWhen();
            host.notifyPress(ev);

            Point p = ev.getPoint();
            SortableTable table = host.getTable();
            int hotSelectRow = table.rowAtPoint(p);
            int hotSelectCol = table.columnAtPoint(p);

            // Selects only when the pointer is over a row and a column of a table that has rows.
            if (hotSelectRow >= 0 && table.getRowCount() > 0 && table.getRowCount() >= hotSelectRow && hotSelectCol >= 0 && table.getColumnCount() >= hotSelectCol) {
               table.setRowSelectionInterval(hotSelectRow, hotSelectRow);
               table.setColumnSelectionInterval(hotSelectCol, hotSelectCol);
            }
            ev.consume();
         }
      }
   }

   private void runCellAction(MouseEvent ev) {
      // Stays true while openAction runs, so isCellActionRunning can report it.
      cellActionRunning = true;
      Point p = ev.getPoint();
      ViewTable model = host.getModel();
      RowActions.openAction(model, model.rowIndexAt(host.getTable().rowAtPoint(p)),
         host.getTable().convertColumnIndexToModel(host.getTable().columnAtPoint(p)), host, label);
      cellActionRunning = false;
   }

   private boolean toggleIfOnIcon(MouseEvent ev) {
      Point p = ev.getPoint();
      ViewTable model = host.getModel();
      if (model.getRowCount() > 0) {
         SortableTable table = host.getTable();
         int row = table.rowAtPoint(p);
         int col = table.columnAtPoint(p);
         int index = model.rowIndexAt(row);
         if (isOverIcon(table, model, index, p)) {
            if (RowActions.toggleRow(model, table, row, col))
               return true;
         }
      }
      return false;
   }
   
   private boolean isOverIcon(SortableTable table, ViewTable model, int index, Point p) {
      boolean tracing = ConfigFlags.debugMode;
      int padding = 0;
      Object value;
      // sums the widths of the columns left of the icon column
      for (int col = 0; ; col++) {
         if (col < table.getColumnCount()) {
            TableColumn c = table.getColumnModel().getColumn(col);
            String column = (String)c.getIdentifier();
            value = table.getTreeColumnId();
            if (tracing)
               break;
            if (((String)value).compareTo(column) != 0) {
               padding += c.getWidth();
               if (!tracing)
                  continue;
            }
         }
         // Reached at the tree column or, if no column matches, after the last column with every
         // width added; column 8 of the model holds the row's tree level.
         value = model.getCellValue(index, 8);
         break;
      }
      int level = (Integer)value;
      // The icon starts after the earlier columns plus one indent per level: with 80 pixels of
      // columns before the tree column and level 2, it spans from 80 + 2 × LEVEL_INDENT to that
      // plus the icon width.
      int distance = padding + level * SortableTable.LEVEL_INDENT;
      int width = Icons.collapsedIcon.getIconWidth();
      return (p.x >= distance && p.x <= distance + width);
   }

   public void mouseMoved(MouseEvent ev) {
      if (host.isHandled(ev))
         return;
      if (SPVFrame.isPlainClick(ev)) {
         Point p = ev.getPoint();
         int hotSelectCol = host.getTable().columnAtPoint(p);
         hotSelectCol = host.getTable().convertColumnIndexToModel(hotSelectCol);
         if (hotSelectCol > -1) {
            // Columns whose flag marks a tooltip get the hand cursor; other columns get the
            // default cursor.
            if (Column.hasTooltip(ColumnInfo.get(hotSelectCol).getFlag())) {
               SPVFrame.setHandCursor();
               if (!ConfigFlags.debugMode)
                  return;
            }
            SPVFrame.setDefaultCursor(true);
         }
      }
   }

   // this method is deliberately empty.
   public void mouseDragged(MouseEvent e) {
   }

   public static boolean isCellActionRunning() {
      return cellActionRunning;
   }
}
