package ks.cm.antivirus.applock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alterel.security_x86.R;

import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.applock.AppLockTestPrefs;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.scan.ScanMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** With a passcode set, the main screen's app lock button asks for it on the keypad. */
@RunWith(RobolectricTestRunner.class)
public class AppLockCheckPasscodeActivityTest {
    private static final int[] KEYS = {R.id.applock_keypad_0, R.id.applock_keypad_1, R.id.applock_keypad_2,
            R.id.applock_keypad_3, R.id.applock_keypad_4, R.id.applock_keypad_5, R.id.applock_keypad_6,
            R.id.applock_keypad_7, R.id.applock_keypad_8, R.id.applock_keypad_9};

    static void type(View root, String digits) {
        for (char c : digits.toCharArray()) {
            root.findViewById(KEYS[c - '0']).performClick();
        }
    }

    @Before
    public void setUp() throws Exception {
        AppLockTestPrefs.clear();
        AppLockPrefs.getInstance().setPasswordRequired(true);
        AppLockPrefs.getInstance().setPassword("2580");
    }

    @Test
    public void wrongPasscodeIsRefusedAndTheRightOneOpensTheAppList() {
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        main.findViewById(R.id.main_title_applock_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppLockCheckPasscodeActivity.class.getName(), next.getComponent().getClassName());

        Activity check = Robolectric.buildActivity(AppLockCheckPasscodeActivity.class, next).setup().get();
        type(check.getWindow().getDecorView(), "2581");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(check).getNextStartedActivity());

        type(check.getWindow().getDecorView(), "2580");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(AppLockActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertTrue(check.isFinishing());
    }
}
