package ks.cm.antivirus.find.friends.cloud.task;

import java.util.ArrayList;

public interface FindFamilyUpdateLocationTask$IUpdateLocationCallback {
    /**
     * Receives the friends' locations sent back with the update, or null when the request failed.
     */
    void onLocationsUpdated(final ArrayList<TaskResultWithLocation> locations);
}
