package com.brabeza.ui;

import java.util.Date;

/**
 * The Class TimestampedEntry.
 */
public class TimestampedEntry implements Comparable {
    
    /**
     * Instantiates a new timestamped entry.
     * 
     * @param date the date
     * @param label the label
     * @param value the value
     * @param key the key
     */
    public TimestampedEntry(Date date, String label, float value, int key) {
        this.date = date;
        if (label != null) this.label = label.trim();
        this.value = value;
        this.key = key;
    }

    /**
     * Gets the date.
     * 
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    /**
     * Gets the label.
     * 
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets the value.
     * 
     * @return the value
     */
    public float getValue() {
        return value;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return strings[0] + label + strings[1] + date + strings[1] + value + "";
    }
    
    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        TimestampedEntry e = (TimestampedEntry) o;
        return date.compareTo(e.date);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        final TimestampedEntry e = (TimestampedEntry) object;

        if (key != e.key) {
            return false;
        }

        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return key;
    }
    
    /** The date. */
    private Date date;
    
    /** The label. */
    private String label;
    
    /** The value. */
    private float value;
    
    /** The key. */
    private int key;
    
    private static final String[] strings = deobfuscate();

    /**
     * Decodes the string table.
     * 
     * @return the decoded strings
     */
    private static String[] deobfuscate() {
        final String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        return strings;
    }

    /**
     * Decodes one string by XOR with a five character key.
     * 
     * @param encoded the encoded string
     * @return the decoded string
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= "l\bF0a".charAt(i % 5);
        }
        return new String(chars).intern();
    }
}
