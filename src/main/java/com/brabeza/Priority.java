package com.brabeza;

/**
 * The priority of a task (field 25).
 */
public enum Priority {
    LOWEST,
    VERY_LOW,
    LOW,
    MEDIUM,
    HIGH,
    VERY_HIGH,
    HIGHEST,
    /** "do not level": the task must not be moved */
    CRITICAL;

    /**
     * Map an MS Project priority value (0 - 1000, 500 is medium; MPXJ's
     * constants are 100 lowest, 200 very low, 300 lower, 400 low, 500 medium,
     * 600 high, 700 higher, 800 very high, 900 highest, 1000 do not level)
     * to the nearest priority.
     *
     * @param value priority value
     * @return the priority
     */
    static Priority getInstance(int value) {
        // Each bound lies halfway between two MPXJ constants, so a value maps to the nearest one.
        // For example, 300 and 400 both give LOW, and 620 gives HIGH.
        if (value < 150) {
            return LOWEST;
        }
        if (value < 250) {
            return VERY_LOW;
        }
        if (value < 450) {
            return LOW;
        }
        if (value < 550) {
            return MEDIUM;
        }
        if (value < 750) {
            return HIGH;
        }
        if (value < 850) {
            return VERY_HIGH;
        }
        if (value < 950) {
            return HIGHEST;
        }
        // Every value from 950 up gives CRITICAL, with no upper bound.
        return CRITICAL;
    }
}
