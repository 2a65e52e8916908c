package com.brabeza.ui;

/**
 * The scale factor of the timeline's drawings on the screen.
 */
public class DisplayScale {

    /** the factor the boxes are drawn with; the timeline sets it from AppUtil.getScale() */
    public static float factor = 1.0F;
}
