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

    private static <T extends android.app.Activity> T openFromSettings(int row, Class<T> screen) {
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void urlCleanRowsStoreTheirSwitches() {
        AdvUrlCleanSettingActivity screen = openFromSettings(R.id.setting_url_clean_setting_layout,
                AdvUrlCleanSettingActivity.class);
        GlobalPref pref = GlobalPref.getInstance();
        boolean financial = pref.isFinancialUrlCleanEnabled();
        boolean general = pref.isGeneralUrlCleanEnabled();
        screen.findViewById(R.id.setting_financial_url_clean_layout).performClick();
        screen.findViewById(R.id.setting_general_url_clean_btn).performClick();
        assertEquals(!financial, pref.isFinancialUrlCleanEnabled());
        assertEquals(!general, pref.isGeneralUrlCleanEnabled());
        // A new screen shows what is stored.
        screen = Robolectric.buildActivity(AdvUrlCleanSettingActivity.class).setup().get();
        assertEquals(!financial, ((ToggleButton) screen.findViewById(R.id.setting_financial_url_clean_btn)).isChecked());
    }

    @Test
    public void advancedScanGoesOnOnlyAfterConfirming() {
        ScanAdvanceSettingActivity screen = openFromSettings(R.id.setting_scan_advance_setting_layout,
                ScanAdvanceSettingActivity.class);
        GlobalPref pref = GlobalPref.getInstance();
        pref.putBoolean(ScanAdvanceSettingActivity.PREF_SCAN_ADVANCE, false);
        long dbTime = pref.getVirusDbTime();
        pref.putLong("virus_db_time", 1400000000000L);
        assertNotEquals(0L, pref.getVirusDbTime());
        ToggleButton toggle = findToggle(screen.getWindow().getDecorView());
        toggle.performClick();
        assertEquals(false, toggle.isChecked());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        findButton(dialog.getWindow().getDecorView(), screen.getString(R.string.intl_setting_scan_advance_cancel)).performClick();
        assertEquals(false, ScanAdvanceSettingActivity.isAdvanceEnabled());

        toggle.performClick();
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        findButton(dialog.getWindow().getDecorView(), screen.getString(R.string.intl_setting_scan_advance_ok)).performClick();
        assertEquals(true, ScanAdvanceSettingActivity.isAdvanceEnabled());
        assertEquals(true, toggle.isChecked());
        toggle.performClick();
        assertEquals(false, ScanAdvanceSettingActivity.isAdvanceEnabled());
        pref.putLong("virus_db_time", dbTime);
    }

    /** A screen that asks for system-key events hears which key closed the system dialogs. */
    @Test
    public void blockEventListenerHearsSystemKeys() {
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        final StringBuilder keys = new StringBuilder();
        settings.setBlockEventListener(new BlockEventReceiver$BlockEventReceiverListner() {
            public void onHomeKeyPressed() { keys.append("home "); }
            public void onRecentAppsPressed() { keys.append("recent "); }
            public void onGlobalActions() { keys.append("global "); }
        });
        for (String reason : new String[] {"homekey", "recentapps", "other", "globalactions"}) {
            settings.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            ShadowLooper.idleMainLooper();
        }
        settings.setBlockEventListener(null);
        settings.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertEquals("home recent global ", keys.toString());
    }

    private static ToggleButton findToggle(android.view.View view) {
        if (view instanceof ToggleButton) {
            return (ToggleButton) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ToggleButton found = findToggle(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.view.View findButton(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
