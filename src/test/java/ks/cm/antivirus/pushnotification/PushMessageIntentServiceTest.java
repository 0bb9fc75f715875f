package ks.cm.antivirus.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A push message handed to the service is shown as a notification whose tap opens its address. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageIntentServiceTest {
    static Bundle message(String pushId, String url) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("pushid", pushId).put("version", "2").put("notify_utc_time", "").put("notify_expire_time", "")
                .put("notify_action", "5").put("notify_type", "1").put("notify_dialog", "2")
                .put("notify_text", url).put("notify_id", "321").put("notify_title", "Push title")
                .put("notify_content", "Push content").put("notify_icon", "normal");
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg.toString());
        return bundle;
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensItsAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(PushMessageIntentService.ACTION_PUSH_MESSAGE);
        intent.putExtra("bundle", message("-7", "http://127.0.0.1/offer"));
        PushMessageIntentService service = Robolectric.buildService(PushMessageIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("push_msg_thread".equals(looper.getThread().getName())) {
                shadowOf(looper).idleFor(Duration.ofSeconds(30));
            }
        }

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(321);
        assertNotNull(shown);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushMessageReceiver.ACTION_START, tap.getAction());

        new PushMessageReceiver().onReceive(app, tap);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/offer", opened.getDataString());
    }
}
