package ks.cm.antivirus.pushnotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.alterel.security_x86.R;

import java.time.Duration;

import ks.cm.antivirus.scan.ScanMainActivity;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/**
 * Push messages handed to the service become notifications; a tap opens the message's address,
 * or the main screen with the push dialog, whose button opens the address.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageIntentServiceTest {
    /** Pushes a message (notify_dialog "2" plain, "1" dialog) and returns what its tap starts. */
    private static Intent pushAndTap(PushMessageIntentService service, JSONObject extra, int id) throws Exception {
        JSONObject msg = new JSONObject().put("pushid", String.valueOf(id)).put("version", "2")
                .put("notify_utc_time", "").put("notify_expire_time", "").put("notify_action", "5")
                .put("notify_type", "1").put("notify_dialog", "2").put("notify_text", "http://127.0.0.1/news")
                .put("notify_id", String.valueOf(id)).put("notify_title", "Title")
                .put("notify_content", "Content").put("notify_icon", "normal");
        for (java.util.Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
            String key = keys.next();
            msg.put(key, extra.get(key));
        }
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg.toString());
        Intent intent = new Intent(PushMessageIntentService.ACTION_PUSH_MESSAGE).putExtra("bundle", bundle);
        service.onHandleIntent(intent);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("push_msg_thread".equals(looper.getThread().getName())) {
                shadowOf(looper).idleFor(Duration.ofSeconds(300));
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushMessageReceiver.ACTION_START, tap.getAction());
        new PushMessageReceiver().onReceive(app, tap);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushMessagesBecomeNotificationsAndTheDialog() throws Exception {
        PushMessageIntentService service = Robolectric.buildService(PushMessageIntentService.class).create().get();
        Intent opened = pushAndTap(service, new JSONObject(), 101);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/news", opened.getDataString());

        Intent main = pushAndTap(service, new JSONObject().put("notify_dialog", "1")
                .put("notify_dialog_title", "Dialog title").put("notify_dialog_context", "Hello <b>there</b>")
                .put("notify_dialog_btn_text", "Open").put("notify_dialog_title_style", "2")
                .put("notify_dialog_image_action", "").put("notify_dialog_image_attach_text", ""), 102);
        assertEquals(ScanMainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen shows the message's dialog itself.
        ScanMainActivity activity = Robolectric.buildActivity(ScanMainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertEquals("Dialog title", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals("Hello there", ((TextView) root.findViewById(R.id.txt_text)).getText().toString());
        root.findViewById(R.id.btn_share).performClick();
        assertEquals("http://127.0.0.1/news", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }
}
