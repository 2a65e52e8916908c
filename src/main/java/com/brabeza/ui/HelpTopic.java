package com.brabeza.ui;

/**
 * The modes of the details tab: which two tables it shows.
 */
public enum HelpTopic {
    /** resources and predecessors */
    RESOURCE_PREDECESSOR,
    /** resources and critical predecessors */
    CRITICAL_TREE,
    /** predecessors and successors */
    SUCCESSOR_TREE
}
