/*
 * Checked exception pairing a message with an integer error code, which getErrorCode exposes only
 * to classes in this package.
 */
package ks.cm.antivirus.find.friends.cloud;

public class CloudException extends Exception {

    private static final long serialVersionUID = 1168496420623715908L;

    private final int         errorCode;

    public CloudException(final String detailMessage, final int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    int getErrorCode() {
        return errorCode;
    }

}
