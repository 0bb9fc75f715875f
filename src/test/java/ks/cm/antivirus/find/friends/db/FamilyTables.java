package ks.cm.antivirus.find.friends.db;

import org.robolectric.RuntimeEnvironment;

/** The family database outlives a test (its helper is a process-wide singleton): tests start it empty. */
public final class FamilyTables {
    private FamilyTables() {
    }

    public static void clear() {
        RuntimeEnvironment.getApplication().getContentResolver().delete(FriendData.CONTENT_URI, null, null);
        RuntimeEnvironment.getApplication().getContentResolver().delete(FriendEntry.CONTENT_URI, null, null);
    }
}
