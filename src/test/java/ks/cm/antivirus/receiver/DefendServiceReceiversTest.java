package ks.cm.antivirus.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;

import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.defend.activity.SmsNoticeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/**
 * The receivers that the defend service registers: an SMS broadcast that the system did not send
 * is flagged as forged, and screen and battery events reach the app lock service as commands.
 */
@RunWith(RobolectricTestRunner.class)
public class DefendServiceReceiversTest {
    /** A GSM SMS-DELIVER from 2783889000N reading "hellohello". */
    private static Intent sms(int n) {
        String PDU = "07917283010010F5040BC87238880900F" + n + "0000993092516195800AE8329BFD4697D9EC37";
        byte[] pdu = new byte[PDU.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        }
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] {pdu});
        return intent;
    }

    @Test
    public void forgedSmsIsFlaggedAndScreenEventsBecomeLockCommands() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(DefendService.class).create();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.clearStartedServices();
        while (shadowApp.getNextStartedActivity() != null) { }

        // The system's SMS reaches both receivers (Robolectric hands a broadcast that carries a
        // permission to the permission's receivers only, so it is sent once each way): no warning.
        app.sendBroadcast(sms(1), "android.permission.BROADCAST_SMS");
        app.sendBroadcast(sms(1));
        ShadowLooper.idleMainLooper();
        assertNull(shadowApp.getNextStartedActivity());

        // A broadcast that the system receiver did not hear is forged.
        app.sendBroadcast(sms(2));
        ShadowLooper.idleMainLooper();
        Intent notice = shadowApp.getNextStartedActivity();
        assertEquals(SmsNoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("27838890002", notice.getStringExtra("sms_sender"));
        assertEquals("hellohello", notice.getStringExtra("sms_content"));

        StringBuilder commands = new StringBuilder();
        for (String action : new String[] {Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_BATTERY_LOW}) {
            app.sendBroadcast(new Intent(action));
            ShadowLooper.idleMainLooper();
            // The service's own start-up threads may start other services meanwhile: skip those.
            Intent started = shadowApp.getNextStartedService();
            while (!started.hasExtra("command")) {
                started = shadowApp.getNextStartedService();
            }
            commands.append(started.getIntExtra("command", 0)).append(' ');
        }
        assertEquals("2 1 13 ", commands.toString());
    }
}
