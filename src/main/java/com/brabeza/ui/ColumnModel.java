package com.brabeza.ui;

import com.brabeza.Column;

/**
 * Gives the column description (alignment, width, name) of a view column.
 */
public interface ColumnModel {

    /**
     * @param column column index in the view
     * @return the column description
     */
    Column getColumn(int column);
}
