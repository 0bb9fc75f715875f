package ks.cm.antivirus.find.friends;

/**
 * How one watched friend's marked place changed: the marker id before and after (-1 for none),
 * with the fix accuracy and the distance to the marker.
 */
public class MarkerChange {
    public long friendId = -1;

    public long oldMarkerId = -1;

    public long newMarkerId = -1;

    public float accuracy = -1f;

    public float distance = -1f;

    /**
     * The friend arrived at a marked place other than the one saved.
     */
    public boolean isMarkerUpdated() {
        return newMarkerId != -1 && newMarkerId != oldMarkerId;
    }

    /**
     * The friend left the saved marked place and is at none now.
     */
    public boolean isMarkerRemoved() {
        return newMarkerId == -1 && oldMarkerId != -1;
    }
}
