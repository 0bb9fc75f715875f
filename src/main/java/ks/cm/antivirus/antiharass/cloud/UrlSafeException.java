/*
 * Failure that CloudUrlSafeQuery does not retry; statusCode holds the HTTP 4xx code, or 0 when the
 * network is unavailable.
 */
package ks.cm.antivirus.antiharass.cloud;

public class UrlSafeException extends Exception {

    private static final long serialVersionUID = 1168496420623715909L;

    private final int statusCode;

    public UrlSafeException(final String msg, final int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    int getStatusCode() {
        return this.statusCode;
    }

}
