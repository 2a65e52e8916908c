package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.brabeza.Record;

/**
 * Draws the task sheet's cells: the name indented by outline level behind the row icon that
 * expands or collapses the task, summary tasks in bold, dates in the preferred format.
 */
public class RecordCellRenderer extends DefaultTableCellRenderer {

    /** The icon of an expanded task; a click on it collapses the task */
    public static final Icon expandedIcon = new ExpandIcon(true);
    private static final Icon collapsedIcon = new ExpandIcon(false);

    private final ResultTableModel model;

    public RecordCellRenderer(ResultTableModel model) {
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Sets text and selection colours from the value. Dates and booleans are given their own
        // text below.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        int modelColumn = table.convertColumnIndexToModel(column);
        setHorizontalAlignment(model.getColumn(modelColumn).alignment);
        // One renderer draws every cell, so icon, border and alignment are reset each call.
        // Otherwise a name cell's icon and indent would carry into the next cell drawn.
        setIcon(null);
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        if (value instanceof Date) {
            setText(DateFormats.getDateFormat().format((Date) value));
        } else if (value instanceof Boolean) {
            setText(((Boolean) value) ? "Yes" : "No");
        }
        Object item = model.getRowAt(row);
        // Value 7 of a Record marks a summary task. Only Boolean.TRUE counts, and null is not
        // bold.
        boolean summary = item instanceof Record && Boolean.TRUE.equals(((Record) item).getValue(7));
        setFont(summary ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
        // At level 2 the left inset is 4 + 15 * 2 = 34 pixels.
        if (modelColumn == 1) {
            // the icon starts 4 + 15 pixels per level into the cell, as RecordTable's click test expects
            setBorder(BorderFactory.createEmptyBorder(0, 4 + 15 * model.getRowLevel(row), 0, 2));
            setHorizontalAlignment(LEFT);
            // Status 1 is expanded and 0 collapsed. Any other status gets a blank icon of the same
            // size.
            switch (model.getRowStatus(row)) {
                case 1:
                    setIcon(expandedIcon);
                    break;
                case 0:
                    setIcon(collapsedIcon);
                    break;
                default:
                    setIcon(new BlankIcon());
                    break;
            }
        }
        return this;
    }

    // a box with a minus (expanded) or a plus (collapsed)
    private static class ExpandIcon implements Icon {
        private final boolean expanded;

        ExpandIcon(boolean expanded) {
            this.expanded = expanded;
        }

        public int getIconWidth() {
            return 13;
        }

        public int getIconHeight() {
            return 13;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.WHITE);
            // An 8-pixel box at (2, 2) inside the 13 by 13 icon. drawRect spans x+2 to x+10. The
            // minus runs across y+6, and the plus adds the stroke down x+6.
            g.fillRect(x + 2, y + 2, 8, 8);
            g.setColor(Color.GRAY);
            g.drawRect(x + 2, y + 2, 8, 8);
            g.setColor(Color.BLACK);
            g.drawLine(x + 4, y + 6, x + 8, y + 6);
            if (!expanded) {
                g.drawLine(x + 6, y + 4, x + 6, y + 8);
            }
        }
    }

    // keeps the names of rows without an icon in line with the others
    private static class BlankIcon implements Icon {
        public int getIconWidth() {
            // Matches the expanded icon's 13 pixels.
            return expandedIcon.getIconWidth();
        }

        public int getIconHeight() {
            return expandedIcon.getIconHeight();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
        }
    }
}
