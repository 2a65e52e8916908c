package com.brabeza.ui;

import com.brabeza.DateUnit;

/**
 * The period of the hours grid, as the unit combo chooses it. The combo's entries are the
 * grid's view modes, 0 day, 1 three days, 2 week, 3 month; ComboSelectionListener hands over
 * the unit whose ordinal is the chosen index, and that ordinal is the view mode.
 */
public class UnitSelector {
    /** Flag that only guards branches that never run */
    public static boolean verbose;

    /**
     * Starts with the first unit, which is view mode 0, day.
     */
    private static DateUnit unit = DateUnit.values()[0];
    private static TableController controller = null;

    /** Chooses the period; {@link #refresh()} shows it. */
    public static void setUnit(DateUnit newUnit) {
        // This does not redraw anything; call refresh afterwards.
        unit = newUnit;
    }

    /** The hours grid's view mode of the chosen period: 0 day, 1 three days, 2 week, 3 month. */
    public static int getViewMode() {
        // Ordinals above 3 are capped, so any later unit shows months.
        return Math.min(unit.ordinal(), 3);
    }

    /** Shows the chosen period in the hours grid. */
    public static void refresh() {
        // Does nothing until a TableController has registered itself.
        if (controller != null) {
            controller.showViewMode(getViewMode());
        }
    }

    /** The task sheet whose hours grid the unit combo sets. */
    static void setController(TableController tableController) {
        controller = tableController;
    }
}
