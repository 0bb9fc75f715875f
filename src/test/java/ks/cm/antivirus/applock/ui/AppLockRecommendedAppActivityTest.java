package ks.cm.antivirus.applock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.alterel.security_x86.R;

import java.util.Arrays;
import java.util.HashSet;

import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.AppLockTestSupport;
import ks.cm.antivirus.applock.password.AppLockChangePasswordActivity;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.scan.ScanMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The first run: the recommended apps (a known sensitive app comes selected), a new pattern, then
 * the chosen apps are locked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockRecommendedAppActivityTest {
    @Before
    public void setUp() throws Exception {
        AppLockTestSupport.clear();
    }

    @Test
    public void chosenAppsAreLockedOnceThePatternIsSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("owner@example.com", "com.google"));
        AppLockTestSupport.installLauncherApp("com.whatsapp");
        AppLockTestSupport.installLauncherApp("com.example.notes");

        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        AppLockUtil.openAppLockPage(main);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AppLockRecommendedAppActivity.class.getName(), open.getComponent().getClassName());

        AppLockRecommendedAppActivity rec = Robolectric.buildActivity(AppLockRecommendedAppActivity.class, open).setup().get();
        ListView list = rec.appListView;
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(new HashSet<String>(Arrays.asList("com.whatsapp")), rec.selectedPackages);
        int row = -1;
        for (int i = 1; i < list.getCount(); i++) {
            if ("com.example.notes".equals(((AppInfoItem) rec.adapter.getItem(i)).getPackageName())) {
                row = i;
            }
        }
        list.performItemClick(rec.adapter.getView(row - 1, null, list), row, row);
        rec.findViewById(R.id.applock_lock_recommended_btn).performClick();

        Intent setup = shadowOf(rec).getNextStartedActivity();
        assertEquals(AppLockChangePasswordActivity.class.getName(), setup.getComponent().getClassName());
        AppLockChangePasswordActivity change = Robolectric.buildActivity(AppLockChangePasswordActivity.class, setup).setup().get();
        LockPatternView pattern = (LockPatternView) change.findViewById(R.id.lockpattern_pattern_layout);
        AppLockTestSupport.draw(pattern, 0, 3, 6, 7);
        AppLockTestSupport.draw(pattern, 0, 3, 6, 7);
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertTrue(PatternUtils.isPatternSet());

        shadowOf(rec).receiveResult(setup, Activity.RESULT_OK, null);
        assertTrue(AppLockPrefs.getInstance().isLockEnabled());
        assertEquals(new HashSet<String>(Arrays.asList("com.whatsapp", "com.example.notes")),
                new HashSet<String>(Arrays.asList(AppLockPrefs.getInstance().getSecurityEmail().split(","))));
        assertEquals(AppLockRecommendedResultActivity.class.getName(),
                shadowOf(rec).getNextStartedActivity().getComponent().getClassName());
    }
}
