/*
 * Which side of a friend link an entry is, stored as int 1 or 2. fromValue returns null for any
 * other code.
 */
package ks.cm.antivirus.find.friends.db;

public enum FriendDirection {

    SOURCE(1),
    TARGET(2);

    private int value;

    private FriendDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FriendDirection fromValue(int value) {
        FriendDirection r = null;

        switch(value) {
        case 1:
            r = SOURCE;
            break;
        case 2:
            r = TARGET;
            break;
        }

        return r;
    }
}
