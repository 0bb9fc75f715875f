package ks.cm.antivirus.applock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.AppLockTestPrefs;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.main.GlobalPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** App lock settings -> intruder selfie: turn it off and on, and pick after how many wrong tries it shoots. */
@RunWith(RobolectricTestRunner.class)
public class AppLockIntruderSelfieSettingActivityTest {
    @Before
    public void setUp() throws Exception {
        AppLockTestPrefs.clear();
    }

    @Test
    public void selfieIsTurnedOnAndTheTriesAreSentToTheLockService() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalPref.getInstance().setAppLockUnlocked(true);
        AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_intruder_selfie).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppLockIntruderSelfieSettingSingleTopActivity.class.getName(), open.getComponent().getClassName());

        AppLockIntruderSelfieSettingActivity selfie =
                Robolectric.buildActivity(AppLockIntruderSelfieSettingSingleTopActivity.class, open).setup().get();
        // on from the start; the row turns it off and on again
        assertTrue(AppLockPrefs.getInstance().isFloatingWindowPrompt());
        selfie.findViewById(R.id.setting_intruder_selfie).performClick();
        assertFalse(AppLockPrefs.getInstance().isFloatingWindowPrompt());
        assertFalse(selfie.findViewById(R.id.setting_intruder_selfie_counter).isEnabled());
        selfie.findViewById(R.id.setting_intruder_selfie).performClick();
        assertTrue(AppLockPrefs.getInstance().isFloatingWindowPrompt());
        assertTrue(selfie.findViewById(R.id.setting_intruder_selfie_counter).isEnabled());

        while (shadowOf(app).getNextStartedService() != null) {
        }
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
