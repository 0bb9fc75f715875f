package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.alterel.security_x86.R;
import java.util.Date;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

/** The list of people who may see this device, from the guide's message box, and its two ways on. */
@RunWith(RobolectricTestRunner.class)
public class CareForMeActivityTest {
    @Before
    public void emptyFamily() throws Exception {
        FamilyTables.clear();
    }

    @Test
    public void acceptedFollowerOpensItsHistoryAndPendingOneTheAnswerScreen() throws Exception {
        FriendEntry dad = FamilyTables.friend("+15550401", FriendDirection.TARGET, FriendStatus.ACCEPTED);
        FriendEntry aunt = FamilyTables.friend("+15550402", FriendDirection.TARGET, FriendStatus.PENDING);
        LocationInfo fix = new LocationInfo();
        fix.lastUpdate = new Date();
        FindMyFamilyDataHolder.getData().addLocation(dad.getId(), fix, "gps", "Home St");

        ChooseFriendGuideActivity guide = Robolectric.buildActivity(ChooseFriendGuideActivity.class).setup().get();
        guide.findViewById(R.id.msg_box).performClick();
        Intent open = shadowOf(guide).getNextStartedActivity();
        CareForMeActivity screen = Robolectric.buildActivity(CareForMeActivity.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.care_for_me_list);
        FamilyTables.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());

        for (int i = 0; i < rows.getCount(); i++) {
            list.performItemClick(null, i, rows.getItemId(i));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (rows.getItemId(i) == dad.getId()) {
                assertEquals(LocationHistoryActivity.class.getName(), next.getComponent().getClassName());
                LocationHistoryActivity history = Robolectric.buildActivity(LocationHistoryActivity.class, next).setup().get();
                assertFalse(history.isFinishing());
                ListView fixes = (ListView) history.findViewById(R.id.list);
                FamilyTables.await(() -> fixes.getAdapter().getCount() == 1);
                assertEquals(1, fixes.getAdapter().getCount());
            } else {
                assertEquals(aunt.getId(), rows.getItemId(i));
                assertEquals(ResponseInvitationActivity.class.getName(), next.getComponent().getClassName());
                assertFalse(Robolectric.buildActivity(ResponseInvitationActivity.class, next).setup().get().isFinishing());
            }
        }
    }
}
