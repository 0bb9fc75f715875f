package ks.cm.antivirus.pushnotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.ScanMainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** A push message handed to the service is shown as a notification whose tap opens its address. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageIntentServiceTest {
    /** The handler drops a message older than the last one, so each message gets a newer id. */
    private static int lastPushId = 100;

    static Bundle message(String url) throws Exception {
        String pushId = String.valueOf(++lastPushId);
        JSONObject msg = new JSONObject();
        msg.put("pushid", pushId).put("version", "2").put("notify_utc_time", "").put("notify_expire_time", "")
                .put("notify_action", "5").put("notify_type", "1").put("notify_dialog", "2")
                .put("notify_text", url).put("notify_id", "321").put("notify_title", "Push title")
                .put("notify_content", "Push content").put("notify_icon", "normal");
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg.toString());
        return bundle;
    }

    static void runPushThread() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("push_msg_thread".equals(looper.getThread().getName())) {
                shadowOf(looper).idleFor(Duration.ofSeconds(300));
            }
        }
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensItsAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(PushMessageIntentService.ACTION_PUSH_MESSAGE);
        intent.putExtra("bundle", message("http://127.0.0.1/offer"));
        PushMessageIntentService service = Robolectric.buildService(PushMessageIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
        runPushThread();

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

    /** A dialog message opens the main screen with the dialog; its button opens the address. */
    @Test
    public void dialogMessageShowsThePushDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = message("http://127.0.0.1/news");
        JSONObject msg = new JSONObject(bundle.getString("msg"));
        msg.put("notify_dialog", "1").put("notify_dialog_title", "Dialog title")
                .put("notify_dialog_context", "Hello <b>there</b>").put("notify_dialog_btn_text", "Open")
                .put("notify_dialog_title_style", "2").put("notify_dialog_image_action", "")
                .put("notify_dialog_image_attach_text", "");
        bundle.putString("msg", msg.toString());
        assertEquals(true, PushMessageHandler.getInstance().handleMessage(bundle));
        runPushThread();

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(321);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        new PushMessageReceiver().onReceive(app, tap);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanMainActivity.class.getName(), main.getComponent().getClassName());

        ScanMainActivity activity = Robolectric.buildActivity(ScanMainActivity.class, main).setup().get();
        PushNotificationDialog dialog = new PushNotificationDialog(activity, null, main);
        dialog.show();
        assertEquals(true, dialog.isShowing());
        View root = dialog.mDialog.getWindow().getDecorView();
        assertEquals("Dialog title", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals("Hello there", ((TextView) root.findViewById(R.id.txt_text)).getText().toString());
        root.findViewById(R.id.btn_share).performClick();
        assertEquals("http://127.0.0.1/news", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(false, dialog.isShowing());
    }
}
