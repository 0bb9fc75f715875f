/*
 * Checked exception carrying an integer code beside the message. getCode is package-private, so
 * only this package can read the code.
 */
package com.drarivik.duba.urlSafe;

public class UrlSafeException extends Exception {
    private static final long serialVersionUID = 1168496420623715909L;
    private final int code;

    public UrlSafeException(String message, int code) {
        super(message);
        this.code = code;
    }

    int getCode() {
        return code;
    }
}
