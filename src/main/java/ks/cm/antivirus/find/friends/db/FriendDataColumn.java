/*
 * Column names of the friendData table, used through toString.
 */
package ks.cm.antivirus.find.friends.db;

public enum FriendDataColumn {
    ID,
    FRIEND_ID,
    TYPE,
    TIMESTAMP,
    DATA1,
    DATA2,
    DATA3,
    DATA4;
}
