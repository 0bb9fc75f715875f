package ks.cm.antivirus.defend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.sms.SmsCtrlTest;
import ks.cm.antivirus.defend.activity.SmsNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** An SMS broadcast that the telephony stack did not send is shown to the user as forged. */
@RunWith(RobolectricTestRunner.class)
public class SmsInterceptorTest {
    private Intent sms(String from, String text) throws Exception {
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {SmsCtrlTest.deliverPdu(from, text)}).putExtra("format", "3gpp");
    }

    @Test
    public void forgedSmsOpensTheNoticeAndGenuineOneDoesNot() throws Exception {
        DefendServiceTest.resetFirewall();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(DefendService.class, new Intent(app, DefendService.class)).create();

        // an app without the system's SMS permission broadcasts a message
        app.sendBroadcast(sms("+15550177", "Your bank account is locked"));
        ShadowLooper.idleMainLooper();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(SmsNoticeActivity.class.getName(), notice.getComponent().getClassName());

        SmsNoticeActivity activity = Robolectric.buildActivity(SmsNoticeActivity.class, notice).setup().get();
        assertEquals("+15550177", ((TextView) activity.findViewById(R.id.sms_notice_activit_sender)).getText().toString());
        assertEquals("Your bank account is locked",
                ((TextView) activity.findViewById(R.id.sms_notice_activit_content)).getText().toString());
        activity.findViewById(R.id.custom_btn_left).performClick();
        assertTrue(activity.isFinishing());

        // the same broadcast from the telephony stack is genuine
        shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
        app.sendBroadcast(sms("+15550177", "Hello"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
