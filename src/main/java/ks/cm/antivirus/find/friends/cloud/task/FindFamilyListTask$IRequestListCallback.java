package ks.cm.antivirus.find.friends.cloud.task;

import java.util.ArrayList;
import java.util.List;

public interface FindFamilyListTask$IRequestListCallback {
    /**
     * Receives the peers, locations and display names from one list response, together with a
     * timestamp.
     */
    void onResult(final List<RelationInfo> peers, final ArrayList<TaskResultWithLocation> location,
            final ArrayList<FamilyNamePair> displayNames, final long timeStamp);
}
