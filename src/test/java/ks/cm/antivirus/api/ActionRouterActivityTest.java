package ks.cm.antivirus.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.widget.*;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.AntitheftIndexActivity;
import ks.cm.antivirus.antiharass.ui.AntiharassActivity;
import ks.cm.antivirus.applock.ui.AppLockActivity;
import ks.cm.antivirus.cmsgesture.ui.SavePatternActivity;
import ks.cm.antivirus.scan.ScanMainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The router that outside launches and the main menu go through to reach the features. */
@RunWith(RobolectricTestRunner.class)
public class ActionRouterActivityTest {
    private static Intent clickMenu(ScanMainActivity main, int item) {
        main.findViewById(R.id.main_title_btn_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void launchesAndMenuItemsReachTheirFeatures() {
        Intent launch = new Intent(ActionRouterActivity.ACTION_LAUNCH);
        launch.putExtra(ActionRouterActivity.EXTRA_ACTIVITY, "AntiharassCallLog");
        // Another app's launch intent resolves to the router, which is open to other apps.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo;
        assertEquals(ActionRouterActivity.class.getName(), target.name);
        assertTrue(target.exported);
        ActionRouterActivity router = Robolectric.buildActivity(ActionRouterActivity.class, launch).setup().get();
        assertEquals(AntiharassActivity.class.getName(),
                shadowOf(router).getNextStartedActivity().getComponent().getClassName());
        assertTrue(router.isFinishing());

        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // App lock without a pattern asks for one first, then goes on to app lock.
        Intent pattern = clickMenu(main, R.id.menu_item_applock);
        assertEquals(SavePatternActivity.class.getName(), pattern.getComponent().getClassName());
        assertEquals(3, pattern.getIntExtra("launch_mode", 0));
        assertEquals(AppLockActivity.class.getName(),
                ((Intent) pattern.getParcelableExtra("intent")).getComponent().getClassName());

        // Anti-theft without the push service explains why; with it, account setup opens.
        clickMenu(main, R.id.menu_item_anti_theft);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.intl_antitheft_no_gcm_service_diaolog_content),
                ((TextView) dialog.findViewById(R.id.version_tip)).getText().toString());
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gsf);
        assertEquals(AntitheftIndexActivity.class.getName(),
                clickMenu(main, R.id.menu_item_anti_theft).getComponent().getClassName());
    }
}
