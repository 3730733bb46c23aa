/*
 * Checked exception raised when Redis product data cannot be turned into objects, such as
 * malformed static info or price JSON; the curator service catches it and rethrows it wrapped in
 * ReconLibException.
 */
package com.torredex.ibrac.reconlib.error;

/**
 * Common mapper exception.
 */
public class ReconLibMapperException extends Exception {
    public ReconLibMapperException() {
        super();
    }

    public ReconLibMapperException(String message) {
        super(message);
    }

    public ReconLibMapperException(Throwable cause) {
        super(cause);
    }

    public ReconLibMapperException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReconLibMapperException(String message, Throwable cause, boolean enableSuppression, boolean
            writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
