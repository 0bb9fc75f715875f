package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.alterel.security_x86.R;
import ks.cm.antivirus.find.friends.FriendProfile;
import ks.cm.antivirus.find.friends.InvitationProcessor;
import ks.cm.antivirus.find.friends.cloud.LocalFamilyServer;
import ks.cm.antivirus.find.friends.db.*;
import ks.cm.antivirus.main.GlobalPref;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

/** An invitation SMS's notification opens the answer screen; declining tells the service and forgets the inviter. */
@RunWith(RobolectricTestRunner.class)
public class ResponseInvitationActivityTest {
    @Before
    public void emptyFamily() throws Exception {
        FamilyTables.clear();
    }

    @Test
    public void invitationNotificationOpensTheAnswerScreenAndDeclineIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalPref.getInstance().setFindFriendDeviceId("device-5");
        FriendProfile invitation = new FriendProfile();
        invitation.name = "q7Rw2k";
        invitation.phone = "+15550777";
        invitation.token = "invitation text";
        new InvitationProcessor(invitation).run();

        FriendEntry inviter = FindMyFamilyDataHolder.getData().queryFriendByInvitationId("q7Rw2k", FriendDirection.TARGET);
        assertEquals(FriendStatus.PENDING, inviter.getStatus());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification((int) inviter.getId());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ResponseInvitationActivity.class.getName(), open.getComponent().getClassName());

        try (LocalFamilyServer server = new LocalFamilyServer((path, body) -> new JSONObject().put("status", "OK")
                .put("invitation_id", body.getString("invitation_id")))) {
            ResponseInvitationActivity screen = Robolectric.buildActivity(ResponseInvitationActivity.class, open).setup().get();
            assertFalse(screen.isFinishing());
            screen.findViewById(R.id.btn_cancel).performClick();
            FamilyTables.await(() -> FindMyFamilyDataHolder.getData().queryFriendById(inviter.getId()) == null);
            assertEquals("/find/peer/response", server.paths.get(0));
            assertEquals("q7Rw2k", server.bodies.get(0).getString("invitation_id"));
            assertFalse(server.bodies.get(0).getBoolean("accept"));
            assertNull(FindMyFamilyDataHolder.getData().queryFriendById(inviter.getId()));
        }
    }
}
