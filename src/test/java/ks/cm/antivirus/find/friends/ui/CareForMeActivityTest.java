package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alterel.security_x86.R;

import java.util.Date;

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
import org.robolectric.shadows.ShadowLooper;

/** The list of people who may see this device, from the guide's message box, and its two ways on. */
@RunWith(RobolectricTestRunner.class)
public class CareForMeActivityTest {
    @Before
    public void emptyFamily() {
        FamilyTables.clear();
    }

    private static FriendEntry follower(String number, FriendStatus status) {
        FriendEntry f = new FriendEntry();
        f.setContactNumber(number);
        f.setDirection(FriendDirection.TARGET);
        f.setStatus(status);
        f.setInvitationId("iid" + number);
        return FindMyFamilyDataHolder.getData().saveFriend(f);
    }

    private static void waitForRows(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void acceptedFollowerOpensItsHistoryAndPendingOneTheAnswerScreen() throws Exception {
        FriendEntry dad = follower("+15550401", FriendStatus.ACCEPTED);
        FriendEntry aunt = follower("+15550402", FriendStatus.PENDING);
        LocationInfo fix = new LocationInfo();
        fix.lastUpdate = new Date();
        FindMyFamilyDataHolder.getData().addLocation(dad.getId(), fix, "gps", "Home St");

        ChooseFriendGuideActivity guide = Robolectric.buildActivity(ChooseFriendGuideActivity.class).setup().get();
        guide.findViewById(R.id.msg_box).performClick();
        Intent open = shadowOf(guide).getNextStartedActivity();
        CareForMeActivity screen = Robolectric.buildActivity(CareForMeActivity.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.care_for_me_list);
        waitForRows(list, 2);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());

        for (int i = 0; i < rows.getCount(); i++) {
            list.performItemClick(null, i, rows.getItemId(i));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (rows.getItemId(i) == dad.getId()) {
                assertEquals(LocationHistoryActivity.class.getName(), next.getComponent().getClassName());
                LocationHistoryActivity history = Robolectric.buildActivity(LocationHistoryActivity.class, next).setup().get();
                assertFalse(history.isFinishing());
                waitForRows((ListView) history.findViewById(R.id.list), 1);
                assertTrue(((ListView) history.findViewById(R.id.list)).getAdapter().getCount() >= 1);
            } else {
                assertEquals(aunt.getId(), rows.getItemId(i));
                assertEquals(ResponseInvitationActivity.class.getName(), next.getComponent().getClassName());
                assertFalse(Robolectric.buildActivity(ResponseInvitationActivity.class, next).setup().get().isFinishing());
            }
        }
    }
}
