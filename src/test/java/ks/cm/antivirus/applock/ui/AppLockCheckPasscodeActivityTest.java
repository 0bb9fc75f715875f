package ks.cm.antivirus.applock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.applock.AppLockTestSupport;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.scan.ScanMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** With a passcode set, the main screen's app lock button asks for it on the keypad. */
@RunWith(RobolectricTestRunner.class)
public class AppLockCheckPasscodeActivityTest {
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        AppLockTestSupport.clear();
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
        AppLockTestSupport.type(check.getWindow().getDecorView(), "2581");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(check).getNextStartedActivity());
        AppLockTestSupport.type(check.getWindow().getDecorView(), "2580");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(AppLockActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertTrue(check.isFinishing());
    }

    private AppLockKeypadController keypad(View root, String password) {
        AppLockKeypadController c = new AppLockKeypadController(root, KeypadMode.Setting);
        c.setPassword(password);
        c.setOnNumberInputListener(new AppLockKeypadController.OnNumberInputListener() {
            public void onNumberChanged(String number) { events.add(number); }
            public void onInputFull() { events.add("full"); }
            public void onPasswordWrong() { events.add("wrong"); }
            public void onUnlockSuccess() { events.add("success"); }
        });
        return c;
    }

    /** Keypad rules: judged at the password's length, delete, success once, ten digits at most. */
    @Test
    public void keypadRules() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.intl_activity_layout_applock_password_keypad, null);
        AppLockKeypadController c = keypad(root, "2580");
        AppLockTestSupport.type(root, "25");
        root.findViewById(R.id.applock_keypad_delete).performClick();
        AppLockTestSupport.type(root, "999");
        assertEquals("2999", c.getNumber());
        // delete after a wrong entry clears all of it at once
        root.findViewById(R.id.applock_keypad_delete).performClick();
        assertEquals("", c.getNumber());
        AppLockTestSupport.type(root, "25801");
        assertEquals("2580", c.getNumber());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("", c.getNumber());
        assertEquals("[2, 25, 2, 29, 299, wrong, 2, 25, 258, success]", events.toString());

        c = keypad(root, null);
        AppLockTestSupport.type(root, "12345678901");
        assertEquals("1234567890", c.getNumber());
        assertEquals("full", events.get(events.size() - 1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", c.getNumber());
    }
}
