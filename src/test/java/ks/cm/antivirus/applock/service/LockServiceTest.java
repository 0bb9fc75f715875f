package ks.cm.antivirus.applock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import antivirus.antitheft.KnCameraPreview;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.AppLockTestSupport;
import ks.cm.antivirus.applock.AppLocker;
import ks.cm.antivirus.applock.app.LockMode;
import ks.cm.antivirus.applock.ui.AppLockScreenActivity;
import ks.cm.antivirus.applock.util.AppLockPrefs;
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

/** The lock service that DefendService runs, its lock window and lock screen, and AppLockService's camera. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    static final String PKG = "com.example.mail";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppLockTestSupport.clear();
        PatternUtils.savePattern(PatternUtils.stringToCells("0125"));
        // app lock on, as the first run leaves it: account, locked app
        AppLockPrefs.getInstance().setImagePath("owner@example.com");
        AppLockPrefs.getInstance().setSecurityEmail(PKG);
    }

    /** The added window whose root is, or holds, a view of this class or id. */
    private View window(Class<?> rootChild, int id) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (id != 0 ? v.findViewById(id) != null
                    : ((ViewGroup) v).getChildCount() > 0 && rootChild.isInstance(((ViewGroup) v).getChildAt(0))) {
                return v;
            }
        }
        return null;
    }

    /** The app that the system reports in front, as the monitor thread reads it. */
    private void foreground(String pkg) {
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo(pkg, 4242, new String[] {pkg});
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        front.flags = 4;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(front));
    }

    private View awaitLockWindow() throws InterruptedException {
        View window = null;
        for (int i = 0; i < 500 && window == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            window = window(null, R.id.applock_framelayout);
        }
        return window;
    }

    private static void draw(View root, int... cells) {
        AppLockTestSupport.draw(
                (LockPatternView) root.findViewById(R.id.applock_pattern_layout), cells);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void lockedAppInFrontIsCoveredUntilTheRightPatternAndLockedAgainAfterLeaving() throws Exception {
        AppLockTestSupport.installLauncherApp(PKG);
        AppLockTestSupport.installLauncherApp("com.example.other");
        AppLockPrefs.getInstance().setLockEnabled(true);
        foreground(PKG);
        DefendService service = Robolectric.buildService(DefendService.class).create().get();
        View window = awaitLockWindow();
        assertNotNull(window);
        draw(window, 0, 1, 2, 4);
        assertNotNull(window(null, R.id.applock_framelayout));
        draw(window, 0, 1, 2, 5);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(window(null, R.id.applock_framelayout));

        foreground("com.example.other");
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertNull(window(null, R.id.applock_framelayout));
        foreground(PKG);
        assertNotNull(awaitLockWindow());
        // the screen goes off: the monitor thread rests; it is ended so later tests start their own
        service.onStartCommand(new Intent().putExtra("command", LockService.CMD_PAUSE), 0, 1);
        java.lang.reflect.Field monitor = LockService.class.getDeclaredField("monitorThread");
        monitor.setAccessible(true);
        Thread thread = (Thread) monitor.get(null);
        Thread.sleep(300);
        thread.interrupt();
        thread.join(2000);
        assertFalse(thread.isAlive());
        monitor.set(null, null);
    }

    /** Where the window is not used (MIUI), the lock screen is an activity. */
    @Test
    public void lockScreenActivityLetsTheAppThroughOnTheRightPattern() {
        new LockService(app).showLockUI(new ComponentName(PKG, PKG + ".Main"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockScreenActivity.class.getName(), open.getComponent().getClassName());
        AppLockScreenActivity screen = Robolectric.buildActivity(AppLockScreenActivity.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        AppLockTestSupport.drainStartedServices();
        draw(root, 0, 1, 2);
        draw(root, 0, 1, 2, 5);
        // the first unlock of an app locked until screen off explains that mode first
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
        Intent allow = shadowOf(app).getNextStartedService();
        assertEquals(LockService.CMD_ALLOW_TOP_APP, allow.getIntExtra("command", 0));
        assertEquals(PKG, allow.getStringExtra("apps"));
    }

    /** Intruder selfie on, three tries: the third wrong pattern has AppLockService open the camera. */
    @Test
    public void thirdWrongPatternTakesTheIntruderPicture() {
        AppLockPrefs.getInstance().setFloatingWindowPrompt(true);
        AppLockPrefs.getInstance().setLayoutStyle(3);
        new LockService(app).launchLockFor(new ComponentName(PKG, PKG + ".Main"), false);
        ShadowLooper.idleMainLooper();
        View window = window(null, R.id.applock_framelayout);
        AppLockTestSupport.drainStartedServices();
        draw(window, 0, 1, 2, 4);
        draw(window, 6, 7);
        assertNull(shadowOf(app).getNextStartedService());
        draw(window, 8, 5, 2);
        Intent take = shadowOf(app).getNextStartedService();
        assertEquals(AppLockService.class.getName(), take.getComponent().getClassName());
        assertEquals(ServiceActions.takePictureAction, take.getAction());
        assertEquals(PKG, AppLockPrefs.getInstance().getLastPackage());

        Robolectric.buildService(AppLockService.class, take).create().startCommand(0, 1);
        assertNotNull(window(KnCameraPreview.class, 0));
    }

    /**
     * Locked until left: after a stay of most of a second the user goes to another app and is back
     * at once, within the half second that counts from leaving.
     */
    @Test
    public void appLockedUntilLeftOpensAgainWhenBackAtOnce() throws Exception {
        AppLockTestSupport.installLauncherApp(PKG);
        AppLockTestSupport.installLauncherApp("com.example.other");
        AppLockPrefs.getInstance().setLockMode(LockMode.LockWhenExitApp);
        final List<ComponentName> lockScreens = new ArrayList<ComponentName>();
        AppLocker locker = new AppLocker(new AppLocker.UIController() {
            public void showToast(String text, boolean isCN) {
            }

            public void showLockScreen(ComponentName comp) {
                lockScreens.add(comp);
            }

            public void onAppSwitch() {
            }

            public void onLauncherEntered() {
            }

            public void onOtherAppEntered() {
            }
        });
        locker.lockApp(PKG);
        ComponentName mail = new ComponentName(PKG, PKG + ".Main");
        locker.onAppChanged(mail, null, false);
        assertEquals(1, lockScreens.size());
        // the right pattern lets the app through
        locker.onExitApp(PKG);

        Thread.sleep(800);
        locker.onAppChanged(new ComponentName("com.example.other", "com.example.other.Main"), null, false);
        Thread.sleep(50);
        locker.onAppChanged(mail, null, false);
        assertEquals(1, lockScreens.size());
    }
}
