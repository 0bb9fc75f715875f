package ks.cm.antivirus.defend.browserhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.defend.activity.FishingUrlNoticeActivity;
import ks.cm.antivirus.defend.activity.ShellshockUrlNoticeActivity;
import ks.cm.antivirus.main.GlobalPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A phishing or shellshock page found in the browser history opens its warning; closing it counts
 * a block, going on does not.
 */
@RunWith(RobolectricTestRunner.class)
public class FishingNoticeTest {
    @Test
    public void warningShowsTheUrlAndCloseCountsTheBlock() {
        Application app = RuntimeEnvironment.getApplication();
        ks.cm.antivirus.defend.DefendServiceTest.resetSingleton(BrowserHistoryMonitor.class, "instance");
        BrowserHistoryMonitor.getInstance().openFishingNotice("http://bank-login.example/verify", "Browser", "cloud");
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(FishingUrlNoticeActivity.class.getName(), notice.getComponent().getClassName());

        FishingUrlNoticeActivity activity = Robolectric.buildActivity(FishingUrlNoticeActivity.class, notice)
                .setup().get();
        assertEquals("http://bank-login.example/verify",
                ((TextView) activity.findViewById(R.id.urlView)).getText().toString());
        int blocked = GlobalPref.getInstance().getUrlDenyCount();
        activity.findViewById(R.id.btnClose).performClick();
        assertEquals(blocked + 1, GlobalPref.getInstance().getUrlDenyCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shellshockWarningContinueCountsNoBlock() {
        Application app = RuntimeEnvironment.getApplication();
        ks.cm.antivirus.defend.DefendServiceTest.resetSingleton(BrowserHistoryMonitor.class, "instance");
        BrowserHistoryMonitor.getInstance().openShellshockNotice("http://cgi.example/cgi-bin/x", "Browser", "cloud");
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(ShellshockUrlNoticeActivity.class.getName(), notice.getComponent().getClassName());

        ShellshockUrlNoticeActivity activity = Robolectric.buildActivity(ShellshockUrlNoticeActivity.class, notice)
                .setup().get();
        assertEquals("http://cgi.example/cgi-bin/x",
                ((TextView) activity.findViewById(R.id.urlView)).getText().toString());
        int blocked = GlobalPref.getInstance().getUrlDenyCount();
        activity.findViewById(R.id.btnContinue).performClick();
        assertEquals(blocked, GlobalPref.getInstance().getUrlDenyCount());
        assertTrue(activity.isFinishing());
    }
}
