package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alterel.security_x86.R;

import java.util.Date;

import ks.cm.antivirus.find.friends.RemindingReceiver;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.FamilyTables;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The members screen, opened from a reminder, and its marked places and location history. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivity2Test {
    @Before
    public void emptyFamily() {
        FamilyTables.clear();
    }

    private static void waitForRows(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void reminderOpensMembersWithPlacesAndHistory() throws Exception {
        FriendEntry sister = new FriendEntry();
        sister.setContactNumber("+15550901");
        sister.setDirection(FriendDirection.SOURCE);
        sister.setStatus(FriendStatus.ACCEPTED);
        sister.setInvitationId("iidS");
        sister = FindMyFamilyDataHolder.getData().saveFriend(sister);
        LocationInfo here = new LocationInfo();
        here.lastUpdate = new Date();
        // This device's location as reported to a member who follows it.
        FriendEntry dad = new FriendEntry();
        dad.setContactNumber("+15550902");
        dad.setDirection(FriendDirection.TARGET);
        dad.setStatus(FriendStatus.ACCEPTED);
        dad.setInvitationId("iidD");
        dad = FindMyFamilyDataHolder.getData().saveFriend(dad);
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
        waitForRows((ListView) placesScreen.findViewById(R.id.list), 1);
        assertEquals(1, ((ListView) placesScreen.findViewById(R.id.list)).getAdapter().getCount());

        members.onMenuItemClick(R.id.history);
        Intent history = shadowOf(members).getNextStartedActivity();
        assertEquals(AllLocationHistoryActivity.class.getName(), history.getComponent().getClassName());
        AllLocationHistoryActivity historyScreen = Robolectric.buildActivity(AllLocationHistoryActivity.class, history).setup().get();
        waitForRows((ListView) historyScreen.findViewById(R.id.list), 1);
        assertEquals(1, ((ListView) historyScreen.findViewById(R.id.list)).getAdapter().getCount());
    }
}
