package com.brabeza.ui;

import java.util.LinkedList;

/**
 * The Class RecentItems.
 */
public class RecentItems {
    
    /**
     * Adds the recent.
     * 
     * @param filename the filename
     * @return true, if successful
     */
    public static boolean addRecent(String filename) {
        if (!items.contains(filename)) {
            synchronized (items) {
                if (items.size() >= maxSize) {
                    items.removeLast();
                }
                items.addFirst(filename);
            }
            return true;
        }
        else {
            synchronized (items) {
                items.remove(filename);
                items.addFirst(filename);
            }
            return false;
        }
    }
    
    /**
     * Gets the items.
     * 
     * @return the items
     */
    public static Object[] getItems() {
        return items.toArray();
    }

    /** The items. */
    private static LinkedList items = new LinkedList();
    
    /** The max size. */
    public static int maxSize = 4;
}
