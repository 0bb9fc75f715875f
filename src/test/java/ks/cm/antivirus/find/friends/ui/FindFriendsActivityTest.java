package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.alterel.security_x86.R;
import ks.cm.antivirus.find.friends.db.*;
import ks.cm.antivirus.scan.result.MoreFunctionListActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The family screen, opened from the more-functions list, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyFamily() throws Exception {
        FamilyTables.clear();
    }

    @Test
    public void familyItemOpensTheScreenWhoseButtonLeadsToTheGuide() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("310260");
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(app.getPackageManager()).installPackage(gsf);

        MoreFunctionListActivity list = Robolectric.buildActivity(MoreFunctionListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listView);
        String title = app.getString(R.string.intl_findmyfamily_title);
        int position = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            TextView row = (TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.more_function_title);
            if (title.equals(row.getText().toString())) {
                position = i;
            }
        }
        rows.performItemClick(null, position, position);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(FindFriendsActivity.class.getName(), open.getComponent().getClassName());

        FindFriendsActivity home = Robolectric.buildActivity(FindFriendsActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.findViewById(R.id.center_layout).getVisibility());
        home.findViewById(R.id.index_btn).performClick();
        android.app.Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(PrivacyDialogHelper.shouldShowPrivacy());
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseFriendGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertFalse(guide.getBooleanExtra("setGuideMode", true));
        assertNotNull(Robolectric.buildActivity(ChooseFriendGuideActivity.class, guide).setup().get());
    }

    @Test
    public void withAFamilyMemberTheScreenHandsOverToTheMemberScreen() {
        FamilyTables.friend("+15550123", FriendDirection.SOURCE, FriendStatus.ACCEPTED);

        FindFriendsActivity home = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FindFriendsActivity2.class.getName(), next.getComponent().getClassName());
    }
}
