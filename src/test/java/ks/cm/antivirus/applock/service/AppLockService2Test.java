package ks.cm.antivirus.applock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.alterel.security_x86.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.AppLockTestPrefs;
import ks.cm.antivirus.applock.ui.AppLockActivityTest;
import ks.cm.antivirus.applock.ui.AppLockScreenActivity;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.cmsgesture.ui.SavePatternActivityTest;
import ks.cm.antivirus.defend.DefendService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The lock service that DefendService runs: a locked app in front gets the lock window, which the
 * right pattern takes away.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockService2Test {
    static final String PKG = "com.example.mail";

    @Before
    public void setUp() throws Exception {
        AppLockTestPrefs.clear();
    }

    static View lockWindow() {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.applock_framelayout) != null) {
                return v;
            }
        }
        return null;
    }

    /** The app that the system reports in front, as the monitor thread reads it. */
    static void foreground(String pkg) {
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo(pkg, 4242, new String[] {pkg});
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        front.flags = 4;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(front));
    }

    static View awaitLockWindow() throws InterruptedException {
        View window = null;
        for (int i = 0; i < 100 && window == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            window = lockWindow();
        }
        return window;
    }

    @Test
    public void lockedAppInFrontIsCoveredUntilTheRightPattern() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLockActivityTest.installLauncherApp(PKG);
        PatternUtils.savePattern(PatternUtils.stringToCells("0125"));
        AppLockPrefs.getInstance().setLockEnabled(true);
        AppLockPrefs.getInstance().setImagePath("owner@example.com");
        AppLockPrefs.getInstance().setSecurityEmail(PKG);

        foreground(PKG);

        DefendService service = Robolectric.buildService(DefendService.class).create().get();
        View window = awaitLockWindow();
        assertNotNull(window);
        LockPatternView pattern = (LockPatternView) window.findViewById(R.id.applock_pattern_layout);
        SavePatternActivityTest.draw(pattern, 0, 1, 2, 4);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(lockWindow());
        SavePatternActivityTest.draw(pattern, 0, 1, 2, 5);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(lockWindow());

        // leaving for another app locks it again: coming back shows the lock window
        AppLockActivityTest.installLauncherApp("com.example.other");
        foreground("com.example.other");
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(lockWindow());
        foreground(PKG);
        assertNotNull(awaitLockWindow());

        service.onStartCommand(new Intent().putExtra("command", AppLockService2.CMD_PAUSE), 0, 1);
    }

    /** Where the window is not used (MIUI), the lock screen is an activity: the right pattern lets the app through. */
    @Test
    public void lockScreenActivityLetsTheAppThroughOnTheRightPattern() {
        Application app = RuntimeEnvironment.getApplication();
        PatternUtils.savePattern(PatternUtils.stringToCells("0125"));
        AppLockPrefs.getInstance().setImagePath("owner@example.com");
        AppLockPrefs.getInstance().setSecurityEmail(PKG);
        new AppLockService2(app).showLockUI(new ComponentName(PKG, PKG + ".Main"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockScreenActivity.class.getName(), open.getComponent().getClassName());

        AppLockScreenActivity screen = Robolectric.buildActivity(AppLockScreenActivity.class, open).setup().get();
        LockPatternView pattern = (LockPatternView) screen.findViewById(R.id.applock_pattern_layout);
        while (shadowOf(app).getNextStartedService() != null) {
        }
        SavePatternActivityTest.draw(pattern, 0, 1, 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(screen.isFinishing());
        SavePatternActivityTest.draw(pattern, 0, 1, 2, 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the first unlock of an app locked until screen off explains that mode first
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
        Intent allow = shadowOf(app).getNextStartedService();
        assertEquals(AppLockService2.CMD_ALLOW_TOP_APP, allow.getIntExtra("command", 0));
        assertEquals(PKG, allow.getStringExtra("apps"));
    }
}
