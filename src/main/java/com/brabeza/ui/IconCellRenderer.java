package com.brabeza.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

/**
 * The Class IconCellRenderer.
 */
class IconCellRenderer extends DefaultTableCellRenderer {
    
    /**
     * Instantiates a new icon cell renderer.
     * 
     * @param columnMapper the column mapper
     */
    IconCellRenderer(final JTable columnMapper) {		
		this.owner = columnMapper;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		
		setBorder(UIManager.getBorder(strings[0]));
		final Annotation note = AnnotationsUtils.getAnnotation(((SortableTable) table).getTableModel().getIdAt(row));
		setIcon(note == null ? null : AnnotationDialog.getIcon(note.getIconName()));
		setText("");
		return this;
	}
	
	/** The owner. */
	final JTable owner;
    
    private static final String[] strings = deobfuscate();

    /**
     * Decodes the string table.
     * 
     * @return the decoded strings
     */
    private static String[] deobfuscate() {
        final String[] strings = new String[2];
        strings[0] = "Table.cellNoFocusBorder";
        strings[1] = "annotation.png";
        return strings;
    }

    /**
     * Decodes one string by XOR with a five character key.
     * 
     * @param encoded the encoded string
     * @return the decoded string
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            chars[j] ^= "%>'\\\b".charAt(j % 5);
        }
        return new String(chars).intern();
    }
}
