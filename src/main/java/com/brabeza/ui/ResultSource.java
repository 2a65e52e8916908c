package com.brabeza.ui;

/**
 * The rows that the hours grid follows: the task sheet's model.
 */
public interface ResultSource {

    /** Obfuscator flag; only guards dead branches */
    boolean flag = false;
}
