package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.adapter.ContactInfo;
import ks.cm.antivirus.find.friends.cloud.LocalFamilyServer;
import ks.cm.antivirus.find.friends.db.FamilyTables;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.main.GlobalPref;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

/** Inviting a contact: the service gives an invitation id, the SMS goes out, the result screen says so. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplittingSmsManager.class)
public class InviteFriendActivityTest {
    @Before
    public void emptyFamily() {
        FamilyTables.clear();
    }

    @Test
    public void chosenContactIsInvitedBySmsAndTheResultShowsTheCode() throws Exception {
        GlobalPref.getInstance().setFindFriendDeviceId("device-3");
        ChooseFriendGuideActivity guide = Robolectric.buildActivity(ChooseFriendGuideActivity.class).setup().get();
        ContactInfo contact = new ContactInfo();
        contact.contactId = -1;
        contact.number = "+15550199";
        guide.openInviteScreen(contact);
        Intent open = shadowOf(guide).getNextStartedActivity();

        try (LocalFamilyServer server = new LocalFamilyServer((path, body) -> {
            String id = Integer.toString(Math.abs(body.getString("target_contact").hashCode()) % 2000000000, 36);
            return new JSONObject().put("status", "OK").put("device_id", body.getString("device_id"))
                    .put("invitation_id", "000000".substring(id.length()) + id);
        })) {
            InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class, open).setup().get();
            ShadowSmsManager.TextMultipartParams sms = null;
            for (int i = 0; i < 500 && sms == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
                sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
            }
            assertEquals("/find/peer/invitation", server.paths.get(0));
            assertEquals("+15550199", sms.getDestinationAddress());
            FriendEntry invited = FindMyFamilyDataHolder.getData().queryFriendById(open.getLongExtra("savedFriendId", -1));
            assertEquals(FriendStatus.PENDING, invited.getStatus());
            assertEquals(6, invited.getInvitationId().length());

            // The SMS system reports the part as sent.
            sms.getSentIntents().get(0).send(screen, Activity.RESULT_OK, null);
            Intent result = null;
            for (int i = 0; i < 500 && result == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
                result = shadowOf(screen).getNextStartedActivity();
            }
            assertEquals(SMSResultActivity.class.getName(), result.getComponent().getClassName());
            assertTrue(result.getBooleanExtra("invitationResult", false));
            assertEquals("IDidIt", FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(invited.getId()).getData1());
            SMSResultActivity shown = Robolectric.buildActivity(SMSResultActivity.class, result).setup().get();
            assertEquals(shown.getString(R.string.intl_findmyfamily_sms_success),
                    ((TextView) shown.findViewById(R.id.result_title)).getText().toString());
        }
    }
}
