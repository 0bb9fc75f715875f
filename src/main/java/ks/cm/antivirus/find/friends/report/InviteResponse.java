/*
 * Maps invite responses to the integer codes 1, 2 and 3 returned by getValue.
 */
package ks.cm.antivirus.find.friends.report;

public enum InviteResponse {
    NOTIFY(1),
    DECLINE(2),
    ACCEPT(3);

    private final int value;

    private InviteResponse(int c) {
        this.value = c;
    }

    public int getValue() {
        return value;
    }

}
