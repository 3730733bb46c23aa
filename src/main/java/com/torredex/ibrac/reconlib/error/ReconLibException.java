/*
 * Checked exception for product lookup failures; the Redis curator service wraps mapper errors in
 * it, and each constructor passes its arguments straight to the matching Exception constructor,
 * including suppression and stack trace control.
 */
package com.torredex.ibrac.reconlib.error;

/**
 * ReconLibException.
 */
public class ReconLibException extends Exception {
    public ReconLibException() {
        super();
    }

    public ReconLibException(String message) {
        super(message);
    }

    public ReconLibException(Throwable cause) {
        super(cause);
    }

    public ReconLibException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReconLibException(String message, Throwable cause, boolean enableSuppression, boolean
            writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
