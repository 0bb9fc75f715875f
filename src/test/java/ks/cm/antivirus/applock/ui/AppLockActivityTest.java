package ks.cm.antivirus.applock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.alterel.security_x86.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.applock.AppLockTestSupport;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.cmsgesture.ui.SavePatternActivity;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.scan.ScanMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The app list that the pattern check opens: the switch on a row locks and unlocks that app. */
@RunWith(RobolectricTestRunner.class)
public class AppLockActivityTest {
    @Test
    public void rowSwitchStoresTheLockedAppAndTellsTheService() throws Exception {
        AppLockTestSupport.clear();
        String pkg = "com.example.mail";
        AppLockTestSupport.installLauncherApp(pkg);
        Application app = RuntimeEnvironment.getApplication();
        AppLockActivity activity = Robolectric.buildActivity(AppLockActivity.class,
                new Intent(app, AppLockActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.applock_app_list);
        for (int i = 0; i < 500 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        int row = -1;
        for (int i = 0; i < activity.appListAdapter.getCount(); i++) {
            if (activity.appListAdapter.getItemViewType(i) == 0
                    && pkg.equals(activity.appListAdapter.getItemAt(i).getPackageName())) {
                row = i;
            }
        }
        AppLockTestSupport.drainStartedServices();

        View rowView = activity.appListAdapter.getView(row, null, list);
        list.performItemClick(rowView, row, row);
        assertEquals(pkg, AppLockPrefs.getInstance().getSecurityEmail());
        assertTrue(rowView.findViewById(R.id.applock_item_switch).isSelected());
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(DefendService.class.getName(), command.getComponent().getClassName());
        assertEquals(3, command.getIntExtra("command", 0));
        assertEquals(pkg, command.getStringExtra("apps"));

        list.performItemClick(rowView, row, row);
        assertEquals("", AppLockPrefs.getInstance().getSecurityEmail());
        assertEquals(4, shadowOf(app).getNextStartedService().getIntExtra("command", 0));
    }

    /** A phone whose SIM does not hold its own number still lists the incoming-call lock. */
    @Test
    public void listHasTheIncomingCallRowOnAPhone() throws Exception {
        AppLockTestSupport.clear();
        AppLockActivity activity = Robolectric.buildActivity(AppLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppLockActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.applock_app_list);
        for (int i = 0; i < 500 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        boolean found = false;
        for (int i = 0; i < activity.appListAdapter.getCount(); i++) {
            found |= activity.appListAdapter.getItemViewType(i) == 0
                    && AppLockUtil.CALL_BLOCK_PKG.equals(activity.appListAdapter.getItemAt(i).getPackageName());
        }
        assertTrue(found);
    }

    /** Main menu, first pattern, two apps locked in the list: the lock service, created again, keeps them. */
    @Test
    public void appsLockedThroughTheMenuStayLockedWhenTheServiceIsCreatedAgain() throws Exception {
        AppLockTestSupport.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("owner@example.com", "com.google"));
        AppLockTestSupport.installLauncherApp("com.example.mail");
        AppLockTestSupport.installLauncherApp("com.example.notes");
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        main.findViewById(R.id.main_title_btn_right).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_item_applock).performClick();
        SavePatternActivity save = Robolectric.buildActivity(SavePatternActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppLockTestSupport.draw((LockPatternView) save.findViewById(R.id.lockpattern_pattern_layout), 0, 1, 2, 5);
        AppLockTestSupport.draw((LockPatternView) save.findViewById(R.id.lockpattern_pattern_layout), 0, 1, 2, 5);
        save.findViewById(R.id.lockpattern_btn_finish).performClick();
        AppLockActivity activity = Robolectric.buildActivity(AppLockActivity.class,
                shadowOf(save).getNextStartedActivity()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.applock_app_list);
        for (int i = 0; i < 500 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < activity.appListAdapter.getCount(); i++) {
            if (activity.appListAdapter.getItemViewType(i) == 0
                    && activity.appListAdapter.getItemAt(i).getPackageName().startsWith("com.example.")) {
                list.performItemClick(activity.appListAdapter.getView(i, null, list), i, i);
            }
        }
        Set<String> locked = new HashSet<>(Arrays.asList("com.example.mail", "com.example.notes"));
        assertEquals(locked, new HashSet<>(Arrays.asList(AppLockPrefs.getInstance().getSecurityEmail().split(","))));

        Robolectric.buildService(DefendService.class).create();
        assertEquals(locked, new HashSet<>(Arrays.asList(AppLockPrefs.getInstance().getSecurityEmail().split(","))));
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo("com.example.notes", 4242, new String[] {"com.example.notes"});
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        front.flags = 4;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(front));
        boolean shown = false;
        for (int i = 0; i < 500 && !shown; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
                shown |= v.findViewById(R.id.applock_framelayout) != null;
            }
        }
        assertTrue(shown);
    }
}
