package ks.cm.antivirus.applock.ui;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The keypad's rules: checked at the password's length, delete, the ten-digit cap, success once. */
@RunWith(RobolectricTestRunner.class)
public class AppLockKeypadControllerTest {
    private final List<String> events = new ArrayList<String>();

    private AppLockKeypadController keypad(View root, String password) {
        AppLockKeypadController c = new AppLockKeypadController(root, KeypadMode.Setting);
        c.setPassword(password);
        c.setOnNumberInputListener(new AppLockKeypadController.OnNumberInputListener() {
            public void onNumberChanged(String number) { events.add("changed " + number); }
            public void onInputFull() { events.add("full"); }
            public void onPasswordWrong() { events.add("wrong"); }
            public void onUnlockSuccess() { events.add("success"); }
        });
        return c;
    }

    private static View inflate() {
        return LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.intl_activity_layout_applock_password_keypad, null);
    }

    @Test
    public void passcodeIsJudgedAtItsLengthAndSucceedsOnce() {
        View root = inflate();
        AppLockKeypadController c = keypad(root, "2580");
        AppLockCheckPasscodeActivityTest.type(root, "25");
        root.findViewById(R.id.applock_keypad_delete).performClick();
        assertEquals("2", c.getNumber());
        AppLockCheckPasscodeActivityTest.type(root, "999");
        assertEquals("2999", c.getNumber());
        // delete after a wrong entry clears all of it at once
        root.findViewById(R.id.applock_keypad_delete).performClick();
        assertEquals("", c.getNumber());

        AppLockCheckPasscodeActivityTest.type(root, "25801");
        assertEquals("2580", c.getNumber());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("", c.getNumber());
        assertEquals("[changed 2, changed 25, changed 2, changed 29, changed 299, wrong, changed 2, changed 25, changed 258, success]",
                events.toString());
    }

    @Test
    public void withoutPasswordTheEntryStopsAtTenDigits() {
        View root = inflate();
        AppLockKeypadController c = keypad(root, null);
        AppLockCheckPasscodeActivityTest.type(root, "12345678901");
        assertEquals("1234567890", c.getNumber());
        assertEquals("full", events.get(events.size() - 1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", c.getNumber());
    }
}
