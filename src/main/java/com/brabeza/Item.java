package com.brabeza;

/**
 * An attachment of a task: the file or address its hyperlink points to.
 */
public class Item {
    private final String path;
    /**
     * false marks a link into the schedule itself; isIncluded returns this flag unchanged, and the
     * path is kept as given.
     */
    private final boolean included;

    /**
     * @param path file path or address
     * @param included <code>false</code> when the link points into the schedule itself
     */
    Item(String path, boolean included) {
        this.path = path;
        this.included = included;
    }

    /**
     * @return <code>true</code> when the attachment can be opened outside the schedule
     */
    public boolean isIncluded() {
        return included;
    }

    /**
     * @return file path or address
     */
    public String getPath() {
        return path;
    }
}
