package ks.cm.antivirus.find.friends.db;

/**
 * Constant names are used verbatim as column names. Renaming one changes the SQL and no longer
 * matches existing databases.
 */
public enum FriendColumn {

    ID,

    CONTACT_ID,

    CONTACT_NUMBER,

    DIRECTION, // source / target

    STATUS, // init / pending / rejected / accepted

    INVITATION_ID,

    LOCATION_REQUEST_FLAG,
    
    MARKER_ID;
}
