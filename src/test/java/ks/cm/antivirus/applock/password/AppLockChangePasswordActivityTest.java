package ks.cm.antivirus.applock.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.AppLockTestSupport;
import ks.cm.antivirus.applock.util.AppLockPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Settings -> change password: switch from the pattern to a passcode, typed twice. */
@RunWith(RobolectricTestRunner.class)
public class AppLockChangePasswordActivityTest {

    @Test
    public void passcodeTypedTwiceReplacesThePattern() throws Exception {
        AppLockTestSupport.clear();
        PatternUtils.savePattern(PatternUtils.stringToCells("0125"));
        AppLockChangePasswordActivity change = Robolectric.buildActivity(AppLockChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppLockChangePasswordActivity.class)).setup().get();
        View pattern = change.patternFragment.getView();
        View passcode = change.passwordFragment.getView();
        assertEquals(View.GONE, passcode.getVisibility());
        pattern.findViewById(R.id.lockpattern_switch_method).performClick();
        assertEquals(View.VISIBLE, passcode.getVisibility());
        assertEquals(View.GONE, pattern.getVisibility());

        AppLockTestSupport.type(passcode, "1234");
        passcode.findViewById(R.id.applock_done).performClick();
        AppLockTestSupport.type(passcode, "1243");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(AppLockPrefs.getInstance().isPasswordConfigured());
        AppLockTestSupport.type(passcode, "1234");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppLockPrefs.getInstance().isPasswordConfigured());
        assertEquals("1234", AppLockPrefs.getInstance().getPassword());
        assertEquals(View.VISIBLE, passcode.findViewById(R.id.layout_done).getVisibility());
        passcode.findViewById(R.id.lockpattern_btn_finish).performClick();
        assertTrue(change.isFinishing());
    }

    /** A second passcode that differs from the first shows the try-again warning. */
    @Test
    public void mismatchedPasscodeShowsTheWarning() throws Exception {
        AppLockTestSupport.clear();
        PatternUtils.savePattern(PatternUtils.stringToCells("0125"));
        AppLockChangePasswordActivity change = Robolectric.buildActivity(AppLockChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppLockChangePasswordActivity.class)).setup().get();
        change.patternFragment.getView().findViewById(R.id.lockpattern_switch_method).performClick();
        View passcode = change.passwordFragment.getView();

        AppLockTestSupport.type(passcode, "1234");
        passcode.findViewById(R.id.applock_done).performClick();
        AppLockTestSupport.type(passcode, "1243");
        assertEquals(change.getString(R.string.intl_antitheft_lockpattern_try_again),
                ((TextView) passcode.findViewById(R.id.lockpattern_subtitle)).getText().toString());
    }
}
