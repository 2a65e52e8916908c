package com.brabeza.ui;

/**
 * Maps the view columns of a table to the columns of its model.
 */
public interface ColumnMapper {

    /**
     * @param viewColumnIndex column index in the view
     * @return column index in the model, -1 if none
     */
    int convertColumnIndexToModel(int viewColumnIndex);
}
