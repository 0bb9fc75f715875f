/*
 * Unchecked exception whose four constructors hand any message and cause straight to
 * RuntimeException, so callers can throw it without declaring it.
 */
package com.alterel.util;

public class AppRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1;

    public AppRuntimeException() {
    }

    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(Throwable cause) {
        super(cause);
    }

    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
