package ks.cm.antivirus.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.widget.*;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.ScanMainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The about screen from the main menu: version, the policy menu and the feedback mail. */
@RunWith(RobolectricTestRunner.class)
public class AboutSoftwareActivityTest {
    @Test
    public void aboutShowsVersionAndOpensPolicyAndFeedback() {
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.main_title_btn_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_item_about).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AboutSoftwareActivity about = Robolectric.buildActivity(AboutSoftwareActivity.class, intent).setup().get();

        assertEquals(about.getString(R.string.intl_about_text_version, "1.0"),
                ((TextView) about.findViewById(R.id.version)).getText().toString());

        about.findViewById(R.id.more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.menu_item_privacy_policy).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString(), policy.getDataString().endsWith("/privacy.html"));
        assertFalse(menu.isShowing());

        about.findViewById(R.id.intl_about_feedback).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.contains("1.0, " + android.os.Build.MODEL + ", "));
    }
}
