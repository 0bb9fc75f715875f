package ks.cm.antivirus.applock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.AppLockTestPrefs;
import ks.cm.antivirus.applock.app.LockMode;
import ks.cm.antivirus.applock.util.AppLockPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app list's menu opens the settings, where the temporary unlock dialog sets the lock mode. */
@RunWith(RobolectricTestRunner.class)
public class AppLockSettingActivityTest {
    @Before
    public void setUp() throws Exception {
        AppLockTestPrefs.clear();
    }

    @Test
    public void temporaryUnlockChoiceIsStoredAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        AppLockActivity list = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        list.findViewById(R.id.main_title_btn_right).performClick();
        list.menuPopup.getContentView().findViewById(R.id.applock_menu_item_settings).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AppLockSettingActivity.class.getName(), open.getComponent().getClassName());

        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class, open).setup().get();
        // no password screen over it: the list let it through
        assertNull(shadowOf(settings).getNextStartedActivity());
        TextView tip = (TextView) settings.findViewById(R.id.setting_temp_unlock_tip);
        assertEquals(settings.getString(R.string.intl_applock_brother_until_screen_lock), tip.getText().toString());

        settings.findViewById(R.id.setting_temp_unlock_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        while (shadowOf(app).getNextStartedService() != null) {
        }
        dialog.findViewById(R.id.remember_me_5min).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LockMode.LockWhenIdle, AppLockPrefs.getInstance().getLockMode());
        assertEquals(14, shadowOf(app).getNextStartedService().getIntExtra("command", 0));
        assertEquals(settings.getString(R.string.intl_applock_brother_five_minutes), tip.getText().toString());
    }
}
