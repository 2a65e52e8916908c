package com.brabeza;

/**
 * Thrown when the open schedule can't be written.
 */
public class SaveException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Keeps the cause so the underlying write error stays in the stack trace.
     */
    public SaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
