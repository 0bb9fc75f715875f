/*
 * Kinds of friendData records, each stored as a fixed int code in the TYPE column. Those codes are
 * written by FriendData.toContentValues and matched by the upgrade code in FriendDbHelper, so they
 * must not change.
 */
package ks.cm.antivirus.find.friends.db;

public enum FriendDataType {

    LOCATION(1),

    LOCATION_REQUEST_TIMESTAMP(2),

    INVITATION_INFO(3),

    CHECK_NOTIFICATION(4),

    CUSTOM_DISPLAY_NAME(5),

    CUSTOM_PHOTO(6),

    MARKER(7);

    private int value;

    private FriendDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Maps a stored code back to its constant. Any code outside 1 to 7 yields null, which
     * FriendData.fromCursor passes through unchanged.
     */
    public static FriendDataType fromValue(int value) {
        FriendDataType r = null;

        switch(value) {
        case 1:
            r = LOCATION;
            break;
        case 2:
            r = LOCATION_REQUEST_TIMESTAMP;
            break;
        case 3:
            r = INVITATION_INFO;
            break;
        case 4:
            r = CHECK_NOTIFICATION;
            break;
        case 5:
            r = CUSTOM_DISPLAY_NAME;
            break;
        case 6:
            r = CUSTOM_PHOTO;
            break;
        case 7:
            r = MARKER;
            break;
        }

        return r;
    }
}
