/*
 * Stages of a friend link, stored as ints 1 to 4 in the STATUS column. fromValue maps a code back
 * and returns null for any other value, which FriendEntry.fromCursor stores as a null status.
 */
package ks.cm.antivirus.find.friends.db;

public enum FriendStatus {

    INIT(1),
    PENDING(2),
    REJECTED(3),
    ACCEPTED(4);

    private int value;

    private FriendStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static FriendStatus fromValue(int value) {
        FriendStatus r = null;

        switch(value) {
        case 1:
            r = INIT;
            break;
        case 2:
            r = PENDING;
            break;
        case 3:
            r = REJECTED;
            break;
        case 4:
            r = ACCEPTED;
            break;
        }

        return r;
    }
}
