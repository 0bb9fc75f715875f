package ks.cm.antivirus.find.friends.db;

import static org.junit.Assert.*;

import android.text.format.DateUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.cloud.task.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friend locations and the restored friend list, stored through FindMyFamilyContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class FindMyFamilyDataImplTest {
    @Before
    public void emptyFamily() throws Exception {
        FamilyTables.clear();
    }

    private static final long DAY0 = 1700000000000L;
    private final IFindMyFamilyData data = FindMyFamilyDataHolder.getData();

    private static LocationInfo at(long time) {
        LocationInfo info = new LocationInfo();
        info.latitude = 31.2;
        info.longitude = 121.5;
        info.lastUpdate = new Date(time);
        return info;
    }

    private FriendEntry friend(String iid, FriendStatus status) {
        FriendEntry f = new FriendEntry();
        f.setContactNumber("+1555" + iid);
        f.setDirection(FriendDirection.SOURCE);
        f.setStatus(status);
        f.setInvitationId(iid);
        return data.saveFriend(f);
    }

    @Test
    public void locationsAreDeduplicatedCappedAndQueriedByDay() {
        long id = friend("iidA", FriendStatus.ACCEPTED).getId();
        FriendData first = data.addLocation(id, at(DAY0), "gps", "Main St");
        assertEquals(first.getId(), data.addLocation(id, at(DAY0), "net", "Other").getId());
        assertEquals("gps", data.queryLatestLocation(id).getData2());
        assertNull(data.addLocation(-1, at(DAY0), "gps", ""));

        for (int i = 1; i <= 41; i++) {
            data.addLocation(id, at(DAY0 + i * DateUtils.HOUR_IN_MILLIS), "gps", "");
        }
        ArrayList<FriendData> kept = data.queryLocations(id, FriendDataColumn.TIMESTAMP + " ASC");
        assertEquals(40, kept.size());
        assertEquals(DAY0 + 2 * DateUtils.HOUR_IN_MILLIS, kept.get(0).getTimestamp());
        // The day window is [start, start + 24h): hours 2..23 of the first day, 24 opens the next.
        assertEquals(22, data.queryLocationsOfDay(DAY0, null).size());
        assertEquals(18, data.queryLocationsOfDay(DAY0 + DateUtils.DAY_IN_MILLIS, null).size());
        assertEquals(1, data.queryLocationsAt(id, DAY0 + 24 * DateUtils.HOUR_IN_MILLIS).size());
    }

    @Test
    public void restoreAddsNewLocationsAndNamesOfKnownAcceptedFriendsOnly() {
        long accepted = friend("iidB", FriendStatus.ACCEPTED).getId();
        long pending = friend("iidP", FriendStatus.PENDING).getId();
        data.addLocation(accepted, at(DAY0), "gps", "");

        TaskResultWithLocation same = new TaskResultWithLocation();
        same.message = "iidB";
        same.location = at(DAY0);
        TaskResultWithLocation later = new TaskResultWithLocation();
        later.message = "iidB";
        later.location = at(DAY0 + 60000);
        TaskResultWithLocation stranger = new TaskResultWithLocation();
        stranger.message = "nobody";
        stranger.location = at(DAY0);
        FamilyNamePair name = pair("iidB", "Dad");
        FamilyNamePair code = pair("iidB", "@*#}{code");
        FamilyNamePair pendingName = pair("iidP", "Aunt");

        data.restoreFriendList(null, new ArrayList<TaskResultWithLocation>(Arrays.asList(same, later, stranger)),
                new ArrayList<FamilyNamePair>(Arrays.asList(name, code, pendingName)));

        assertEquals(2, data.queryLocations(accepted, null).size());
        assertEquals(DAY0 + 60000, data.queryLatestLocation(accepted).getTimestamp());
        assertEquals("Dad", data.queryCustomDisplayName(accepted).getData1());
        assertNull(data.queryCustomDisplayName(pending));

        // A restored new friend gets its invitation info row.
        FriendEntry restored = new FriendEntry();
        restored.setContactNumber("+15550001");
        restored.setDirection(FriendDirection.TARGET);
        restored.setStatus(FriendStatus.ACCEPTED);
        restored.setInvitationId("iidT");
        data.restoreFriendList(new ArrayList<FriendEntry>(Arrays.asList(restored)), null, null);
        FriendEntry stored = data.queryFriendByInvitationId("iidT", FriendDirection.TARGET);
        assertEquals("IDidIt", data.queryLatestInvitationInfo(stored.getId()).getData1());
    }

    private static FamilyNamePair pair(String iid, String name) {
        FamilyNamePair p = new FamilyNamePair();
        p.first = iid;
        p.second = name;
        return p;
    }
}
