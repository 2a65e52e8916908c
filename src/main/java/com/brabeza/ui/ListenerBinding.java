/*
 * Pairs up to two ResultTab listeners, each with an associated value. register and unregister add
 * or remove whichever tabs are non-null on the shared ListenerRegistry instance. The int and
 * four-argument constructors also toggle shared static flags: the first can flip swapFlag
 * depending on SPVFrame.stateFlag, and the second can flip SPVFrame.stateFlag depending on
 * swapFlag.
 */
package com.brabeza.ui;

public class ListenerBinding {
    private ResultTab primary = null;
    private ResultTab secondary = null;
    private Object primaryValue = null;
    private Object secondaryValue = null;

    /**
     * Shared by all instances.
     */
    public static boolean swapFlag;

    public ListenerBinding(ResultTab primary, Object primaryValue) {
        this.primary = primary;
        this.primaryValue = primaryValue;
    }

    /**
     * The switch has only a default branch, so every type value binds the frame's current result
     * tab.
     */
    public ListenerBinding(int type, Object primaryValue) {
        boolean swap = swapFlag;
        switch (type) {
            default:
                this.primary = SPVFrame.getCurrentResultTab();
                this.primaryValue = primaryValue;
                // Flips swapFlag relative to its value on entry, but only while SPVFrame.stateFlag
                // is set.
                if (SPVFrame.stateFlag) swapFlag = !swap;
                break;
        }
    }

    public ListenerBinding(ResultTab primary, Object primaryValue, ResultTab secondary, Object secondaryValue) {
        boolean swap = swapFlag;
        this.primary = primary;
        this.primaryValue = primaryValue;
        this.secondary = secondary;
        this.secondaryValue = secondaryValue;
        // Uses swapFlag as read on entry.
        if (swap) {
            SPVFrame.stateFlag = !SPVFrame.stateFlag;
        }
    }

    public void register() {
        // Null tabs are skipped, so a binding made with one tab registers one listener.
        if (primary != null) {
            ListenerRegistry.getInstance().addListener(primary);
        }
        if (secondary != null) {
            ListenerRegistry.getInstance().addListener(secondary);
        }
    }

    /**
     * Removes the same tabs that register added; the fields have no setters, so they are unchanged
     * between the two calls.
     */
    public void unregister() {
        if (primary != null) {
            ListenerRegistry.getInstance().removeListener(primary);
        }
        if (secondary != null) {
            ListenerRegistry.getInstance().removeListener(secondary);
        }
    }

    public ResultTab getPrimary() {
        return primary;
    }

    public Object getPrimaryValue() {
        return primaryValue;
    }

    public ResultTab getSecondary() {
        return secondary;
    }

    public Object getSecondaryValue() {
        return secondaryValue;
    }
}
