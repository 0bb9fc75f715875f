package ks.cm.antivirus.applock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.AppLockTestSupport;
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

/** The app list's menu opens the settings: temporary unlock and intruder selfie. */
@RunWith(RobolectricTestRunner.class)
public class AppLockSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppLockSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        AppLockTestSupport.clear();
        AppLockActivity list = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        list.findViewById(R.id.main_title_btn_right).performClick();
        list.menuPopup.getContentView().findViewById(R.id.applock_menu_item_settings).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AppLockSettingActivity.class.getName(), open.getComponent().getClassName());
        settings = Robolectric.buildActivity(AppLockSettingActivity.class, open).setup().get();
        // no password screen over it: the list let it through
        assertNull(shadowOf(settings).getNextStartedActivity());
        AppLockTestSupport.drainStartedServices();
    }

    @Test
    public void temporaryUnlockChoiceIsStoredAndShown() {
        TextView tip = (TextView) settings.findViewById(R.id.setting_temp_unlock_tip);
        assertEquals(settings.getString(R.string.intl_applock_brother_until_screen_lock), tip.getText().toString());
        settings.findViewById(R.id.setting_temp_unlock_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.remember_me_5min).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LockMode.LockWhenIdle, AppLockPrefs.getInstance().getLockMode());
        assertEquals(14, shadowOf(app).getNextStartedService().getIntExtra("command", 0));
        assertEquals(settings.getString(R.string.intl_applock_brother_five_minutes), tip.getText().toString());
    }

    /** The selfie is on from the start; its row turns it off and on; the tries go to the lock service. */
    @Test
    public void intruderSelfieSwitchAndTries() {
        settings.findViewById(R.id.setting_intruder_selfie).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppLockIntruderSelfieSettingSingleTopActivity.class.getName(), open.getComponent().getClassName());
        AppLockIntruderSelfieSettingActivity selfie =
                Robolectric.buildActivity(AppLockIntruderSelfieSettingSingleTopActivity.class, open).setup().get();
        assertTrue(AppLockPrefs.getInstance().isFloatingWindowPrompt());
        selfie.findViewById(R.id.setting_intruder_selfie).performClick();
        assertFalse(AppLockPrefs.getInstance().isFloatingWindowPrompt());
        assertFalse(selfie.findViewById(R.id.setting_intruder_selfie_counter).isEnabled());
        selfie.findViewById(R.id.setting_intruder_selfie).performClick();
        assertTrue(AppLockPrefs.getInstance().isFloatingWindowPrompt());

        selfie.findViewById(R.id.setting_intruder_selfie_counter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.intruder_selfie_counter_dialog_item3times_layout).performClick();
        assertEquals(3, AppLockPrefs.getInstance().getLayoutStyle());
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(20, command.getIntExtra("command", 0));
        assertEquals(3, command.getIntExtra("retry_times_for_take_pic", 0));
        assertEquals(selfie.getString(R.string.intl_applock_setting_intruder_selfie_counter_dialog_item3times),
                ((TextView) selfie.findViewById(R.id.setting_intruder_selfie_counter_tip)).getText().toString());
    }
}
