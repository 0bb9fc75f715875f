package ks.cm.antivirus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alterel.security_x86.R;

import ks.cm.antivirus.language.LanguageActivity;
import ks.cm.antivirus.scan.ScanMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen as the main screen's menu opens it: rows flip and store the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {
    @Test
    public void menuOpensSettingsWhoseRowsStoreTheSettings() {
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.main_title_btn_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu_item_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingMainActivity.class.getName(), intent.getComponent().getClassName());

        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class, intent).setup().get();
        GlobalPref pref = GlobalPref.getInstance();
        boolean realTime = pref.isRealTimeProtectEnabled();
        settings.findViewById(R.id.setting_protect_intime_layout).performClick();
        assertEquals(!realTime, pref.isRealTimeProtectEnabled());
        assertEquals(!realTime, ((ToggleButton) settings.findViewById(R.id.setting_protect_intime_btn)).isChecked());

        // The timing row opens the schedule dialog; "weekly" is stored and shown.
        settings.findViewById(R.id.setting_timing_layout).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_timing_week).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pref.getScheduledScanType());
        assertEquals(settings.getString(R.string.intl_setting_timing_week),
                ((TextView) settings.findViewById(R.id.setting_timing_tip)).getText().toString());

        settings.findViewById(R.id.setting_set_language_layout).performClick();
        assertEquals(LanguageActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.setting_scan_advance_setting_layout).performClick();
        assertEquals(ScanAdvanceSettingActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
