package com.brabeza.ui;

import java.awt.Color;

/**
 * An item of the timeline that the user can select with the mouse.
 * Active items (shown in the activity table) and inactive ones are drawn in their own colours.
 */
public interface Selectable {

    /**
     * Interface fields are implicitly public, static and final, so every implementer shares these
     * four colours.
     */
    Color activeFill = new Color(164, 196, 255);

    Color activeBorder = new Color(0, 64, 160);

    Color inactiveFill = new Color(224, 224, 224);

    Color inactiveBorder = Color.GRAY;

    /**
     * @return whether the point, in the item's own coordinates, lies on the item
     */
    boolean isHit(int x, int y);

    /**
     * Makes the item's record the current selection.
     */
    void selectCurrent();
}
