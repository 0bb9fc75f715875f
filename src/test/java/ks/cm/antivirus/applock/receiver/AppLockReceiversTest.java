package ks.cm.antivirus.applock.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.applock.AppLockTestSupport;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app lock's manifest receivers, given the broadcasts the system sends them. */
@RunWith(RobolectricTestRunner.class)
public class AppLockReceiversTest {
    @Before
    public void setUp() throws Exception {
        AppLockTestSupport.clear();
    }

    private static List<Integer> commands() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> commands = new ArrayList<Integer>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            commands.add(next.getIntExtra("command", 0));
        }
        return commands;
    }

    private static void phoneState(String state) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
        ShadowLooper.idleMainLooper();
    }

    /** A call takes the lock window away; with incoming calls locked it is blocked, then let go. */
    @Test
    public void phoneStateHidesTheLockAndBlocksLockedCalls() {
        commands();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals("[12]", commands().toString());

        AppLockPrefs.getInstance().setSecurityEmail("com.example.mail," + AppLockUtil.CALL_BLOCK_PKG);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals("[12, 8]", commands().toString());
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals("[12, 9, 11]", commands().toString());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals("[12, 9, 19, 11]", commands().toString());
    }

    /** The daily report alarm reports once and then not again within 23 hours. */
    @Test
    public void reportAlarmReportsAtMostOncePerDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent("ks.cm.antivirus_x86.applock.action.report").setPackage(app.getPackageName());
        AppLockPrefs.getInstance().setDailyUsage(true);
        app.sendBroadcast(alarm);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 500 && (AppLockPrefs.getInstance().getLockTimeout() == 0
                || AppLockPrefs.getInstance().hasDailyUsage()); i++) {
            Thread.sleep(20);
        }
        long reported = AppLockPrefs.getInstance().getLockTimeout();
        assertTrue(reported > 0);
        assertTrue(!AppLockPrefs.getInstance().hasDailyUsage());

        AppLockPrefs.getInstance().setDailyUsage(true);
        app.sendBroadcast(alarm);
        ShadowLooper.idleMainLooper();
        Thread.sleep(100);
        assertEquals(reported, AppLockPrefs.getInstance().getLockTimeout());
        assertTrue(AppLockPrefs.getInstance().hasDailyUsage());
    }
}
