package com.brabeza.ui;

/**
 * The tables of the details tab.
 */
enum TableType {
    /**
     * The ordinals follow the declaration order.
     */
    TABLE_RESOURCES,
    TABLE_PREDECESSORS,
    TABLE_CRITICAL_PREDECESSORS,
    TABLE_SUCCESSORS
}
