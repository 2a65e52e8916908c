package com.brabeza;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The notes and attachments of a task.
 */
public class MPXDescriptor {

    /**
     * The attachments of a task.
     */
    public static class Attachments {
        private final List<Item> items;

        Attachments(List<Item> items) {
            this.items = items;
        }

        /**
         * @return iterator over the {@link Item}s
         */
        public Iterator<Item> items() {
            // For lists passed in through MPXDescriptor, this iterator's remove throws
            // UnsupportedOperationException.
            return items.iterator();
        }

        /**
         * @return number of attachments
         */
        int size() {
            return items.size();
        }
    }

    private final String notes;
    private final Attachments attachments;

    /**
     * @param notes notes text, <code>null</code> for none
     * @param items the attachments
     */
    MPXDescriptor(String notes, List<Item> items) {
        // A null notes text becomes "", so getNotes never returns null.
        this.notes = (notes != null) ? notes : "";
        // This is a read-only view: callers can't change the attachments through it, but it still
        // shows any later change to the list passed in.
        this.attachments = new Attachments(Collections.unmodifiableList(items));
    }

    /**
     * @return the notes text, "" for none
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @return the attachments
     */
    public Attachments getAttachments() {
        return attachments;
    }

    /**
     * @return the number of attachments
     */
    public int getAttachmentCount() {
        return attachments.size();
    }
}
