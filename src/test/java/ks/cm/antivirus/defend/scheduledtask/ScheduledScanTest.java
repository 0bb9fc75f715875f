package ks.cm.antivirus.defend.scheduledtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.alterel.security_x86.R;

import java.util.Calendar;

import ks.cm.antivirus.defend.DefendServiceTest;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.SettingMainActivity;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.scan.ScanMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Settings → scheduled scan → Daily: an alarm at 10:00 that, when it fires, runs the timed
 * scan to its summary notification. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledScanTest {
    @Test
    public void dailyChoiceArmsTheAlarmThatStartsTheTimedScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScanMainActivityTest.makeScanServiceBindable();
        ScanMainActivity main = DefendServiceTest.startTheApp();
        main.findViewById(R.id.main_title_btn_right).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_item_setting).performClick();
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setting_timing_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_timing_day).performClick();
        assertEquals(ScheduledTaskConstants.TYPE_DAILY, GlobalPref.getInstance().getScheduledScanType());

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = timerAlarm(am);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        // the alarm goes off, with the battery well charged
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        // the timed scan runs in the mode that its callback sums up, and marks its start
        ScanMainActivityTest.idleUntil(() -> GlobalPref.getInstance().getScanStartTime() != 0);
        assertNotNull(timerAlarm(am));
        // the apps, then the high-risk check: its end posts the summary (600 safe, 602 risk, 604 danger)
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ScanMainActivityTest.idleUntil(() -> summary(nm) != null);
    }

    private static Notification summary(ShadowNotificationManager nm) {
        for (int id : new int[] {600, 602, 604}) {
            if (nm.getNotification(id) != null) {
                return nm.getNotification(id);
            }
        }
        return null;
    }

    private static ShadowAlarmManager.ScheduledAlarm timerAlarm(AlarmManager am) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && "com.drarivik.scheduledtask.timer".equals(
                    shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }
}
