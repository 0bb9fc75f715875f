package ks.cm.antivirus.find.friends;

import java.util.HashSet;

import ks.cm.antivirus.find.friends.db.FriendData;

/**
 * Result of matching a fix against the marked places. friend is the matched marker row (null when
 * none matched). As FindFriendsUtils fills it, distance holds the fix's accuracy and accuracy the
 * distance to the matched marker; address and wifiSsids are the fix's connected and scanned SSIDs.
 */
public class NearbyState {
    /**
     * Fixes less accurate than this (in metres) are never matched to a marker.
     */
    public static final float MAX_USABLE_ACCURACY = 1000f;

    public FriendData friend;

    public float distance = -1f;

    public float accuracy = -1f;

    public String address;

    public HashSet<String> wifiSsids;

    /**
     * True when the fix was accurate enough to be matched, so that having no marker means the
     * friend is at no marked place (and not merely that the fix was too coarse to tell).
     */
    public boolean isNearby() {
        return distance >= 0f && distance <= MAX_USABLE_ACCURACY;
    }
}
