package ks.cm.antivirus.applock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.alterel.security_x86.R;

import java.util.concurrent.TimeUnit;

import antivirus.antitheft.KnCameraPreview;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.AppLockTestPrefs;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.cmsgesture.ui.SavePatternActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Intruder selfie: with it on and a limit of three tries, the third wrong pattern on the lock
 * window asks AppLockService for a picture, which opens the camera window.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {
    @Before
    public void setUp() throws Exception {
        AppLockTestPrefs.clear();
    }

    private static boolean hasCameraWindow() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof android.view.ViewGroup && ((android.view.ViewGroup) v).getChildCount() > 0
                    && ((android.view.ViewGroup) v).getChildAt(0) instanceof KnCameraPreview) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void thirdWrongPatternTakesTheIntruderPicture() {
        Application app = RuntimeEnvironment.getApplication();
        PatternUtils.savePattern(PatternUtils.stringToCells("0125"));
        AppLockPrefs.getInstance().setFloatingWindowPrompt(true); // intruder selfie on
        AppLockPrefs.getInstance().setLayoutStyle(3); // after three tries

        AppLockService2 service = new AppLockService2(app);
        service.launchLockFor(new ComponentName("com.example.mail", "com.example.mail.Main"), false);
        ShadowLooper.idleMainLooper();
        LockPatternView pattern = (LockPatternView) AppLockService2Test.lockWindow().findViewById(R.id.applock_pattern_layout);
        while (shadowOf(app).getNextStartedService() != null) {
        }

        SavePatternActivityTest.draw(pattern, 0, 1, 2, 4);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SavePatternActivityTest.draw(pattern, 6, 7);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedService());
        SavePatternActivityTest.draw(pattern, 8, 5, 2);
        Intent take = shadowOf(app).getNextStartedService();
        assertNotNull(take);
        assertEquals(AppLockService.class.getName(), take.getComponent().getClassName());
        assertEquals(ServiceActions.takePictureAction, take.getAction());
        assertEquals("com.example.mail", AppLockPrefs.getInstance().getLastPackage());

        Robolectric.buildService(AppLockService.class, take).create().startCommand(0, 1);
        assertEquals(true, hasCameraWindow());
    }
}
