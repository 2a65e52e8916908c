package com.brabeza.ui;

/**
 * Text look-up and the few constants that the whole application shares.
 */
public class Config
{
    /** Flags that only guard branches that never run and stay at 0. */
    public static int flag = 0;
    public static int mode = 0;
    public static int c = 0;

    /**
     * Returns the text of a key. While no translation ships, the text of a key is the key itself.
     */
    public static String getText(String key)
    {
        return key;
    }

    /**
     * Returns the index of the first item equal to the given one, or -1.
     */
    public static int indexOf(String[] items, String item)
    {
        // A null array finds nothing instead of throwing.
        if (items == null)
        {
            return -1;
        }
        for (int i = 0; i < items.length; i++)
        {
            // Null entries are skipped, and a null item never matches, as equals(null) is false.
            if (items[i] != null && items[i].equals(item))
            {
                return i;
            }
        }
        return -1;
    }
}
