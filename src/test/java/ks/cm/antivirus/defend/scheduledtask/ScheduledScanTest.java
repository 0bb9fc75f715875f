package ks.cm.antivirus.defend.scheduledtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.Calendar;

import ks.cm.antivirus.defend.DefendServiceTest;
import ks.cm.antivirus.main.GlobalPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** A daily scheduled scan: an alarm at 10:00 that, when it fires, starts the engine and re-arms. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledScanTest {
    @Test
    public void dailyAlarmFiresAScanAndIsSetAgain() throws Exception {
        DefendServiceTest.resetSingleton(ScheduledTaskManager.class, "instance");
        DefendServiceTest.resetSingleton(UpdateTimeRecord.class, "instance");
        Application app = RuntimeEnvironment.getApplication();
        GlobalPref.getInstance().setScheduledScanType(ScheduledTaskConstants.TYPE_DAILY);
        ScheduledTaskManager.getInstance().start();

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = timerAlarm(am);
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 2 * AlarmManager.INTERVAL_DAY);

        // the alarm goes off, with the battery well charged
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        app.sendBroadcast(fired);
        for (int i = 0; i < 500 && shadowOf(app).getBoundServiceConnections().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse("the scan engine was bound", shadowOf(app).getBoundServiceConnections().isEmpty());
        assertNotNull(timerAlarm(am));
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
