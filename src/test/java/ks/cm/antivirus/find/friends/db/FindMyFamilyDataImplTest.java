package ks.cm.antivirus.find.friends.db;

import static org.junit.Assert.*;

import android.text.format.DateUtils;
import com.alterel.security_x86.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import ks.cm.antivirus.find.friends.Location2AddressConverter;
import ks.cm.antivirus.find.friends.LocationSource;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.cloud.task.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static TaskResultWithLocation fix(String iid, long time) {
        TaskResultWithLocation r = new TaskResultWithLocation();
        r.message = iid;
        r.location = at(time);
        return r;
    }

    @Test
    public void locationsAreDeduplicatedCappedAndQueriedByDay() {
        long id = FamilyTables.friend("A", FriendDirection.SOURCE, FriendStatus.ACCEPTED).getId();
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
        long accepted = FamilyTables.friend("B", FriendDirection.SOURCE, FriendStatus.ACCEPTED).getId();
        long pending = FamilyTables.friend("P", FriendDirection.SOURCE, FriendStatus.PENDING).getId();
        data.addLocation(accepted, at(DAY0), "gps", "");

        // Known by invitation id: the same fix again, a later one, one of a stranger; names, one an invite code.
        data.restoreFriendList(null, new ArrayList<>(Arrays.asList(fix("iidB", DAY0), fix("iidB", DAY0 + 60000), fix("x", DAY0))),
                new ArrayList<>(Arrays.asList(pair("iidB", "Dad"), pair("iidB", "@*#}{code"), pair("iidP", "Aunt"))));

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
        data.restoreFriendList(new ArrayList<>(Arrays.asList(restored)), null, null);
        FriendEntry stored = data.queryFriendByInvitationId("iidT", FriendDirection.TARGET);
        assertEquals("IDidIt", data.queryLatestInvitationInfo(stored.getId()).getData1());
    }

    @Test
    public void aFixWithNoAddressGetsThePlaceholderAndItsTimerThreadEnds() throws Exception {
        // No geocoder answers: the address stays unknown until the 2 s timeout.
        Location2AddressConverter.WEB_GEOCODER_URL = "http://127.0.0.1:1/geocode";
        long id = FamilyTables.friend("C", FriendDirection.SOURCE, FriendStatus.ACCEPTED).getId();
        FriendData fix = data.addLocation(id, at(DAY0), "gps", "");
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        AddressFetcher.fetchAddress(LocationSource.NONE, fix);
        String placeholder = RuntimeEnvironment.getApplication()
                .getString(R.string.intl_findmyfamily_invitation_list_item_accepted_no_address);
        FamilyTables.await(() -> placeholder.equals(data.queryLatestLocation(id).getData3()));
        assertEquals(placeholder, data.queryLatestLocation(id).getData3());
        FamilyTables.await(() -> !newTimerThreads(before));
        assertFalse("the timeout's timer thread ends", newTimerThreads(before));
    }

    private static boolean newTimerThreads(Set<Thread> before) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && !before.contains(t)) {
                return true;
            }
        }
        return false;
    }

    private static FamilyNamePair pair(String iid, String name) {
        FamilyNamePair p = new FamilyNamePair();
        p.first = iid;
        p.second = name;
        return p;
    }
}
