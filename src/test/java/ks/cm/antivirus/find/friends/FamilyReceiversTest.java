package ks.cm.antivirus.find.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import ks.cm.antivirus.find.friends.db.*;
import ks.cm.antivirus.find.friends.ui.FindFriendsActivity2;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The reminder alarm for a pending invitation and the invitation SMS's sent-status broadcast. */
@RunWith(RobolectricTestRunner.class)
public class FamilyReceiversTest {
    @Before
    public void emptyFamily() throws Exception {
        FamilyTables.clear();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static FriendEntry invited(String number, long sentAt) {
        return FamilyTables.invited(number, FriendStatus.PENDING, "IDidIt", sentAt);
    }

    @Test
    public void resetAlarmArmsRemindersThatNotifyWhileTheInvitationIsPending() throws Exception {
        long now = System.currentTimeMillis();
        FriendEntry fresh = invited("+15550111", now - 3600000L);
        invited("+15550222", now - 2 * RemindingReceiver.ONE_DAY_MILLIS);
        app.sendBroadcast(new Intent(RemindingReceiver.ACTION_RESET_ALARM));
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.operation != null && RemindingReceiver.ACTION_REMIND.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                assertNull("one reminder, for the invitation of the last day", alarm);
                alarm = a;
            }
        }
        assertEquals(now - 3600000L + RemindingReceiver.ONE_DAY_MILLIS, alarm.triggerAtTime);

        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(nm).getNotification((int) fresh.getId());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(FindFriendsActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals(fresh.getId(), RemindingReceiver.parseReminderId(open.getData()));

        nm.cancelAll();
        fresh.setStatus(FriendStatus.ACCEPTED);
        fresh.refresh();
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(nm).size());
        assertEquals(-1, RemindingReceiver.parseReminderId(Uri.parse("locatefamily://remind/x")));
    }

    @Test
    public void smsSentStatusIsStoredOnTheInvitationAndBroadcast() throws Exception {
        FriendEntry friend = invited("+15550333", System.currentTimeMillis());
        List<Intent> results = new CopyOnWriteArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(SmsSendReceiver.ACTION_SMS_RESULT));
        Intent sent = new Intent(app, SmsSendReceiver.class).setAction(SmsSendReceiver.ACTION_SMS_SEND)
                .setData(Uri.parse("findFriend://smsResult/send/" + friend.getId()));
        app.sendOrderedBroadcast(sent, null, null, null, SmsManager.RESULT_ERROR_RADIO_OFF, null, null);
        ShadowLooper.idleMainLooper();

        FamilyTables.await(() -> !results.isEmpty());
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        // Only the screen that sent the SMS listens for the result: it does not come back here.
        assertEquals(1, results.size());
        Intent result = results.get(0);
        assertEquals(SmsManager.RESULT_ERROR_RADIO_OFF, result.getIntExtra(SmsSendReceiver.EXTRA_RESULT, 0));
        assertEquals("smsRadioOff",
                FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(friend.getId()).getData1());
        assertEquals("IDidIt", SmsResultUpdateThread.resultToStatus(android.app.Activity.RESULT_OK));
        assertTrue(SmsResultUpdateThread.resultToStatus(12345).startsWith("sms"));
    }
}
