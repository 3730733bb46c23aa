/*
 * Unchecked counterpart of the library's exceptions, extending RuntimeException so callers need
 * not declare or catch it; each constructor forwards its arguments unchanged to the matching
 * RuntimeException constructor.
 */
package com.torredex.ibrac.reconlib.error;

/**
 * Unchecked recon lib exception.
 */
public class ReconLibRuntimeException extends RuntimeException {

    public ReconLibRuntimeException() {
        super();
    }

    public ReconLibRuntimeException(String message) {
        super(message);
    }

    public ReconLibRuntimeException(Throwable cause) {
        super(cause);
    }

    public ReconLibRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReconLibRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean
            writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
