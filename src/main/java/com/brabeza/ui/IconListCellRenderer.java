/*
 * Renders list cells as icons. Each value is matched with equals against the items of
 * AnnotationDialog's combo box, and the cell shows the icon at the same index in
 * AnnotationDialog.getIcons(), so both sequences must line up by index. DisplayList.branchFlag
 * changes several steps when it is nonzero: selected cells keep the list's normal colors, the
 * lookup compares only the first item, and the fallback text is shown even next to an icon.
 */
package com.brabeza.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class IconListCellRenderer extends JLabel implements ListCellRenderer {
    public IconListCellRenderer()
    {
        // JLabel is not opaque by default, and without this the background colors set for each
        // cell would not be painted.
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // Read once per call, so every branch in this call uses the same value.
        int expr = DisplayList.branchFlag;
        int i = indexOfItem(value);
        // One label instance is reused for every cell, so the text and icon left by the previous
        // cell are reset first.
        setHorizontalTextPosition(LEADING);
        setText(" ");
        setIcon(null);
        if(isSelected)
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            // With the flag set, a selected cell gets the list's normal colors and shows no
            // selection highlight.
            if(expr != 0)
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
        } else
        {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        // A value that is not in the combo box gets no icon and keeps the blank text.
        if(i < 0)
            return this;
        // Requires getIcons() to have at least as many entries as the combo box has items.
        ImageIcon icon = AnnotationDialog.getIcons()[i];
        if(icon != null)
        {
            setIcon(icon);
            // With the flag clear, an icon cell shows no text; with the flag set, or when the icon
            // slot is null, the fallback text is shown.
            if(expr == 0)
                return this;
        }
        setText(fallbackText);
        return this;
    }

    /**
     * Linear search by equals that returns the first matching index, or -1 when nothing matches or
     * the combo box is empty. For example, items A, B, C and value B give 1.
     */
    private int indexOfItem(Object value)
    {
        int expr = DisplayList.branchFlag;
        int i = 0;
        do
        {
            if(i >= AnnotationDialog.getComboBox().getItemCount())
                break;
            boolean flag = AnnotationDialog.getComboBox().getItemAt(i).equals(value);
            // With the flag set, only item 0 is compared, and the result is 1 for a match or 0
            // otherwise rather than an index.
            if(expr != 0)
                return flag ? 1 : 0;
            if(flag)
                return i;
            i++;
        } while(expr == 0);
        return -1;
    }

    /**
     * Assigned once by the static initializer below.
     */
    private static final String fallbackText;

    // Decodes the fallback text by XOR with a rotating five-value key.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int position = index;
                while (true) {
                    char c = target[position];
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 119;
                            break;
                        case 1:
                            key = 57;
                            break;
                        case 2:
                            key = 56;
                            break;
                        case 3:
                            key = 101;
                            break;
                        default:
                            key = 90;
                            break;
                    }
                    target[position] = (char) (c ^ key);
                    index++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    target = buffer;
                    position = limit;
                }
                state = 1;
                continue;
            }
            if ((limit = limit) <= index) {
                String decoded = new String(buffer).intern();
                int position = limit;
                // The interned buffer contents become this final field's only value.
                fallbackText = decoded;
                break;
            }
            state = 0;
        }
    }
}
