package ks.cm.antivirus.find.friends.db;

import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test support: the family database outlives a test (its helper is a process-wide singleton). */
public final class FamilyTables {
    private FamilyTables() {
    }

    public static void clear() throws Exception {
        ks.cm.antivirus.find.friends.cloud.LocalFamilyServer.offline();
        RuntimeEnvironment.getApplication().getContentResolver().delete(FriendData.CONTENT_URI, null, null);
        RuntimeEnvironment.getApplication().getContentResolver().delete(FriendEntry.CONTENT_URI, null, null);
    }

    /** Runs the main looper while background work (threads, the local service) brings the state about. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    public static FriendEntry friend(String number, FriendDirection direction, FriendStatus status) {
        FriendEntry f = new FriendEntry();
        f.setContactNumber(number);
        f.setDirection(direction);
        f.setStatus(status);
        f.setInvitationId("iid" + number);
        return FindMyFamilyDataHolder.getData().saveFriend(f);
    }

    /** A member this device invited, with its invitation info (sent at the time, in the state). */
    public static FriendEntry invited(String number, FriendStatus status, String state, long sentAt) {
        FriendEntry f = friend(number, FriendDirection.SOURCE, status);
        FriendData info = new FriendData();
        info.setFriendId(f.getId());
        info.setType(FriendDataType.INVITATION_INFO);
        info.setTimestamp(sentAt);
        info.setData1(state);
        FindMyFamilyDataHolder.getData().saveFriendData(info);
        return f;
    }
}
