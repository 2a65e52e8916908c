package com.brabeza.ui;

/**
 * A view with a task that the Run action executes.
 */
interface TaskRunner {

    /**
     * Called when the Run action fires for this view.
     */
    void execute();
}
