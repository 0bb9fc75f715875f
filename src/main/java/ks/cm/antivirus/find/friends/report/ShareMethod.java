/*
 * Maps share methods to report codes: URL 1, clipboard 2 and both 3, read through getValue.
 */
package ks.cm.antivirus.find.friends.report;

public enum ShareMethod {
    URL(1),
    CLIPBOARD(2),
    BOTH(3);

    private final int value;

    private ShareMethod(int c) {
        this.value = c;
    }

    public int getValue() {
        return value;
    }

}
