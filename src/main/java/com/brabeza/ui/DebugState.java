package com.brabeza.ui;

/**
 * Obfuscator flag: only guards dead branches and stays 0.
 */
public class DebugState
{
    public static int level = 0;
}
