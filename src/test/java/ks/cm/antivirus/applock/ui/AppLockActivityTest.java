package ks.cm.antivirus.applock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.AppLockTestSupport;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.defend.DefendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
}
