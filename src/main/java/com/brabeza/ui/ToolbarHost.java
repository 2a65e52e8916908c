package com.brabeza.ui;

/**
 * The frame's toolbar that owns the view actions.
 */
interface ToolbarHost {
}
