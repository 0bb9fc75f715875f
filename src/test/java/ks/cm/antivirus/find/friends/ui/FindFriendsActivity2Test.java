package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.alterel.security_x86.R;
import java.util.Date;
import ks.cm.antivirus.find.friends.RemindingReceiver;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The members screen, opened from a reminder, and its marked places and location history. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivity2Test {
    @Before
    public void emptyFamily() throws Exception {
        FamilyTables.clear();
    }

    @Test
    public void reminderOpensMembersWithPlacesAndHistory() throws Exception {
        FriendEntry sister = FamilyTables.friend("+15550901", FriendDirection.SOURCE, FriendStatus.ACCEPTED);
        LocationInfo here = new LocationInfo();
        here.lastUpdate = new Date();
        // This device's location as reported to a member who follows it.
        FriendEntry dad = FamilyTables.friend("+15550902", FriendDirection.TARGET, FriendStatus.ACCEPTED);
        FindMyFamilyDataHolder.getData().addLocation(dad.getId(), here, "gps", "Park Rd");
        // A place this device marked: the owner is -999.
        FindMyFamilyDataHolder.getData().addMarker(-999L, here, "School", true, "School Ln");

        Intent remind = new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity2.class)
                .setAction(RemindingReceiver.ACTION_REMIND).setData(RemindingReceiver.buildReminderUri(sister.getId()));
        FindFriendsActivity2 members = Robolectric.buildActivity(FindFriendsActivity2.class, remind).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(members.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        members.findViewById(R.id.more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.markPlace).performClick();
        Intent places = shadowOf(members).getNextStartedActivity();
        assertEquals(MarkPlaceShowActivity.class.getName(), places.getComponent().getClassName());
        MarkPlaceShowActivity placesScreen = Robolectric.buildActivity(MarkPlaceShowActivity.class, places).setup().get();
        ListView placeRows = (ListView) placesScreen.findViewById(R.id.list);
        FamilyTables.await(() -> placeRows.getAdapter().getCount() == 1);
        assertEquals(1, placeRows.getAdapter().getCount());

        members.onMenuItemClick(R.id.history);
        Intent history = shadowOf(members).getNextStartedActivity();
        assertEquals(AllLocationHistoryActivity.class.getName(), history.getComponent().getClassName());
        AllLocationHistoryActivity historyScreen = Robolectric.buildActivity(AllLocationHistoryActivity.class, history).setup().get();
        ListView fixes = (ListView) historyScreen.findViewById(R.id.list);
        FamilyTables.await(() -> fixes.getAdapter() != null && fixes.getAdapter().getCount() == 1);
        assertEquals(1, fixes.getAdapter().getCount());
    }
}
