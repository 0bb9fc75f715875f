package ks.cm.antivirus.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.alterel.security_x86.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;

import ks.cm.antivirus.language.LanguageActivity;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.update.UpdateManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The settings screen as the main screen's menu opens it, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void menuOpensSettingsWhoseRowsStoreTheSettings() {
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.main_title_btn_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_item_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class, intent).setup().get();
        GlobalPref pref = GlobalPref.getInstance();
        boolean realTime = pref.isRealTimeProtectEnabled();
        settings.findViewById(R.id.setting_protect_intime_layout).performClick();
        assertEquals(!realTime, pref.isRealTimeProtectEnabled());
        assertEquals(!realTime, ((ToggleButton) settings.findViewById(R.id.setting_protect_intime_btn)).isChecked());

        // The timing row opens the schedule dialog; "weekly" is stored and shown.
        settings.findViewById(R.id.setting_timing_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_timing_week).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pref.getScheduledScanType());
        assertEquals(settings.getString(R.string.intl_setting_timing_week),
                ((TextView) settings.findViewById(R.id.setting_timing_tip)).getText().toString());
        settings.findViewById(R.id.setting_set_language_layout).performClick();
        assertEquals(LanguageActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The schedule dialog, left open while the user is away, closes on a choice after the return. */
    @Test
    public void timingDialogOpenOverALeaveClosesOnAChoice() {
        ActivityController<SettingMainActivity> controller = Robolectric.buildActivity(SettingMainActivity.class).setup();
        controller.get().findViewById(R.id.setting_timing_layout).performClick();
        controller.pause().stop().restart().start().resume();
        Dialog timing = ShadowDialog.getLatestDialog();
        timing.findViewById(R.id.dialog_timing_day).performClick();
        assertFalse(timing.isShowing());
    }

    @Test
    public void urlCleanRowsStoreTheirSwitches() {
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        AdvUrlCleanSettingActivity screen = open(settings, R.id.setting_url_clean_setting_layout,
                AdvUrlCleanSettingActivity.class);
        GlobalPref pref = GlobalPref.getInstance();
        boolean financial = pref.isFinancialUrlCleanEnabled();
        boolean general = pref.isGeneralUrlCleanEnabled();
        screen.findViewById(R.id.setting_financial_url_clean_layout).performClick();
        screen.findViewById(R.id.setting_general_url_clean_btn).performClick();
        assertEquals(!financial, pref.isFinancialUrlCleanEnabled());
        assertEquals(!general, pref.isGeneralUrlCleanEnabled());
        screen = Robolectric.buildActivity(AdvUrlCleanSettingActivity.class).setup().get();
        assertEquals(!financial, ((ToggleButton) screen.findViewById(R.id.setting_financial_url_clean_btn)).isChecked());
    }

    private static void clickText(View root, int text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, root.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Lets the virus database update that the confirmation started end, and the screen hear it. */
    private static void finishUpdate() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("UpdateScheduler")) {
                shadowOf(looper).idle();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void advancedScanGoesOnAfterConfirmingAndTheVirusDatabaseUpdate() throws Exception {
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        ScanAdvanceSettingActivity screen = open(settings, R.id.setting_scan_advance_setting_layout,
                ScanAdvanceSettingActivity.class);
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ToggleButton toggle = (ToggleButton) row.getChildAt(1);
        toggle.performClick();
        assertEquals(false, toggle.isChecked());
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.intl_setting_scan_advance_cancel);
        assertEquals(false, ScanAdvanceSettingActivity.isAdvanceEnabled());

        // No virus database yet and the update server unreachable: the switch stays off.
        UpdateManager.getInstance().setBaseUrl("http://127.0.0.1:1");
        toggle.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.intl_setting_scan_advance_ok);
        finishUpdate();
        assertEquals(false, ScanAdvanceSettingActivity.isAdvanceEnabled());
        assertEquals(false, toggle.isChecked());

        // The update server lists the files newer than the version asked for and serves each one.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/controller/Update.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] body = (query.startsWith("file=") ? "data for " + query : "{\"version\":\"2.0.1\",\"files\":["
                    + (query.equals("ver=2.0.1") ? "" : "\"descpvirus.db\"") + "]}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        UpdateManager.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        toggle.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.intl_setting_scan_advance_ok);
        finishUpdate();
        server.stop(0);
        assertEquals("2.0.1", UpdateManager.getInstance().getDataVersion());
        assertEquals(true, ScanAdvanceSettingActivity.isAdvanceEnabled());
        assertEquals(true, toggle.isChecked());
        toggle.performClick();
        assertEquals(false, ScanAdvanceSettingActivity.isAdvanceEnabled());
    }

    @Test
    public void aboutShowsVersionAndOpensPolicyAndFeedback() {
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        AboutSoftwareActivity about = open(settings, R.id.setting_set_about, AboutSoftwareActivity.class);
        assertEquals(about.getString(R.string.intl_about_text_version, "1.0"),
                ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu_item_privacy_policy).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().endsWith("/privacy.html"));
        assertFalse(menu.isShowing());
        about.findViewById(R.id.intl_about_feedback).performClick();
        String subject = shadowOf(about).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.contains("1.0, " + android.os.Build.MODEL + ", "));
    }
}
