package ks.cm.antivirus.find.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import ks.cm.antivirus.find.friends.cloud.LocalFamilyServer;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyCheckInvitationCodeTask;
import ks.cm.antivirus.find.friends.db.*;
import ks.cm.antivirus.find.friends.ui.ResponseInvitationActivity;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.ScanMainActivity;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The invitation SMS a friend's phone sent lies in the inbox: the main screen's scan finds it, the service confirms it, the answer is asked for. */
@RunWith(RobolectricTestRunner.class)
public class InvitationSmsScannerTest {
    /** The phone's SMS inbox, holding one message (until it is deleted). */
    public static class Inbox extends ContentProvider {
        static volatile String body;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            columns = columns != null ? columns : new String[] {"_id", "address", "date", "body"};
            MatrixCursor c = new MatrixCursor(columns);
            if (body != null && (!selection.startsWith("body") || body.equals(args[0]))) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = columns[i].equals("_id") ? 7 : columns[i].equals("address") ? "+15550888"
                            : columns[i].equals("body") ? body : System.currentTimeMillis();
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            body = "_id=7".equals(selection) ? null : body;
            return body == null ? 1 : 0;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void invitationSmsInTheInboxIsFoundConfirmedAndAskedToBeAnswered() throws Exception {
        FamilyTables.clear();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Inbox.class, "sms");
        Inbox.body = FindFriendsUtils.buildSmsInvite(app, "q7Rw2k").text;
        GlobalPref.getInstance().setFindFriendDeviceId("device-6");
        try (LocalFamilyServer server = new LocalFamilyServer((path, body) -> new JSONObject().put("status", "OK")
                .put("invitation_id", body.getString("invitation_id")))) {
            Robolectric.buildActivity(ScanMainActivity.class).setup();
            FamilyTables.await(() -> Inbox.body == null);
            assertEquals(FindFamilyCheckInvitationCodeTask.CHECK_PATH, server.paths.get(0));
            assertEquals("q7Rw2k", server.bodies.get(0).getString("invitation_id"));
        }
        FriendEntry inviter = FindMyFamilyDataHolder.getData().queryFriendByInvitationId("q7Rw2k", FriendDirection.TARGET);
        FamilyTables.await(() -> shadowOf(app.getSystemService(NotificationManager.class)).getNotification((int) inviter.getId()) != null);
        assertEquals(FriendStatus.PENDING, inviter.getStatus());
        assertEquals("+15550888", inviter.getContactNumber());
        assertEquals(ResponseInvitationActivity.class.getName(), shadowOf(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification((int) inviter.getId()).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
