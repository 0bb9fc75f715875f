package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.alterel.security_x86.R;
import ks.cm.antivirus.find.friends.InviteCodeCodec;
import ks.cm.antivirus.find.friends.cloud.LocalFamilyServer;
import ks.cm.antivirus.find.friends.db.*;
import ks.cm.antivirus.main.GlobalPref;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

/** The invitation-code screen, opened from the family screen's menu, checks and accepts a code. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmCodeActivity2Test {
    @Before
    public void emptyFamily() throws Exception {
        FamilyTables.clear();
    }

    @Test
    public void typedCodeIsCheckedAndAcceptedThroughTheService() throws Exception {
        GlobalPref.getInstance().setFindFriendDeviceId("device-7");
        FindFriendsActivity home = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        home.findViewById(R.id.more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.invitationCode).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ConfirmCodeActivity2.class.getName(), next.getComponent().getClassName());
        ConfirmCodeActivity2 screen = Robolectric.buildActivity(ConfirmCodeActivity2.class, next).setup().get();

        final String iid = "aB3xY9";
        try (LocalFamilyServer server = new LocalFamilyServer((path, body) -> {
            JSONObject reply = new JSONObject().put("status", "OK")
                    .put("invitation_id", body.optString("invitation_id"));
            if (path.endsWith("/is_iid_available")) {
                return reply.put("display_name", "@*#}{Mom of " + body.getString("device_id"));
            }
            if (path.endsWith("/response") && body.getBoolean("accept")) {
                return reply.put("back_invitation_id", body.getString("invitation_id") + "Z");
            }
            return reply;
        })) {
            ((EditText) screen.findViewById(R.id.user_input)).setText(InviteCodeCodec.encodeInviteCode(iid).toUpperCase());
            screen.findViewById(R.id.btn_confirm).performClick();
            FriendEntry source = null;
            // The screen closes 700 ms after the accepted invitation.
            FamilyTables.await(() -> {
                ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
                return screen.isFinishing();
            });
            assertTrue(screen.isFinishing());
            assertEquals("/find/peer/is_iid_available", server.paths.get(0));
            assertEquals("device-7", server.bodies.get(0).getString("device_id"));
            assertEquals(iid, server.bodies.get(1).getString("invitation_id"));
            FriendEntry target = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(iid, FriendDirection.TARGET);
            assertEquals(FriendStatus.ACCEPTED, target.getStatus());
            source = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(iid + "Z", FriendDirection.SOURCE);
            assertNotNull(source);
            assertEquals("Mom of device-7",
                    FindMyFamilyDataHolder.getData().queryCustomDisplayName(source.getId()).getData1());
            // The accepted member is sent this device's location: the report ends within this test.
            FamilyTables.await(() -> server.paths.contains("/find/peer/location"));
            assertTrue(server.paths.contains("/find/peer/location"));
        }
    }

    @Test
    public void enterInTheCodeFieldChecksTheCodeOnce() throws Exception {
        GlobalPref.getInstance().setFindFriendDeviceId("device-8");
        ConfirmCodeActivity2 screen = Robolectric.buildActivity(ConfirmCodeActivity2.class).setup().get();
        try (LocalFamilyServer server = new LocalFamilyServer((path, body) -> null)) {
            EditText input = (EditText) screen.findViewById(R.id.user_input);
            input.setText(InviteCodeCodec.encodeInviteCode("aB3xY9"));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            FamilyTables.await(() -> !server.paths.isEmpty());
            FamilyTables.await(() -> server.paths.size() > 1);
            assertEquals(java.util.Arrays.asList("/find/peer/is_iid_available"), server.paths);
        }
    }
}
