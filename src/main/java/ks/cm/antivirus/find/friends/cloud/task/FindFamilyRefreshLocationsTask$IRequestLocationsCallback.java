package ks.cm.antivirus.find.friends.cloud.task;

import java.util.ArrayList;

public interface FindFamilyRefreshLocationsTask$IRequestLocationsCallback {
    /**
     * Receives the location list for the requested invitation ids.
     */
    void onResult(final ArrayList<TaskResultWithLocation> locations);
}
