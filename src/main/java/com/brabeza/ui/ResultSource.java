package com.brabeza.ui;

/**
 * The rows that the hours grid follows: the task sheet's model.
 */
public interface ResultSource {

    /** Flag that only guards branches that never run */
    boolean flag = false;
}
