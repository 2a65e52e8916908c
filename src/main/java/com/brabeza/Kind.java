package com.brabeza;

/**
 * The kind of a task (field 180).
 */
public enum Kind {
    /** an ordinary task */
    TASK,
    /** a milestone */
    EVENT,
    /** a task delivered by another project (external task or subproject) */
    DELIVERABLE,
    /** a task held by a hard date constraint (must start on, must finish on) */
    HARD_RELATION,
    /** a task held by a soft date constraint (start/finish no earlier/later than) */
    SOFT_RELATION
}
