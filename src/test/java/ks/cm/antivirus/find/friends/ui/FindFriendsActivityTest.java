package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.db.FamilyTables;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.scan.result.MoreFunctionListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The family screen, opened from the more-functions list, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyFamily() {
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
            if (AppText.of(rows.getAdapter().getView(i, null, rows)).contains(title)) {
                position = i;
            }
        }
        rows.performItemClick(null, position, position);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(FindFriendsActivity.class.getName(), open.getComponent().getClassName());

        FindFriendsActivity home = Robolectric.buildActivity(FindFriendsActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(home.findViewById(R.id.center_layout).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.index_btn).performClick();
        android.app.Dialog privacy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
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
        FriendEntry mom = new FriendEntry();
        mom.setContactNumber("+15550123");
        mom.setDirection(FriendDirection.SOURCE);
        mom.setStatus(FriendStatus.ACCEPTED);
        mom.setInvitationId("iidM");
        FindMyFamilyDataHolder.getData().saveFriend(mom);

        FindFriendsActivity home = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FindFriendsActivity2.class.getName(), next.getComponent().getClassName());
        FindFriendsActivity2 members = Robolectric.buildActivity(FindFriendsActivity2.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(members.isFinishing());
    }

    /** All the text a view shows. */
    static final class AppText {
        static String of(View v) {
            StringBuilder out = new StringBuilder();
            collect(v, out);
            return out.toString();
        }

        private static void collect(View v, StringBuilder out) {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append('\n');
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    collect(((android.view.ViewGroup) v).getChildAt(i), out);
                }
            }
        }
    }
}
