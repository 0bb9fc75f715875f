package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.telephony.SmsManager;
import android.widget.TextView;
import com.alterel.security_x86.R;
import com.android.internal.telephony.ISms;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import ks.cm.antivirus.find.friends.SmsFilter;
import ks.cm.antivirus.find.friends.adapter.ContactInfo;
import ks.cm.antivirus.find.friends.cloud.LocalFamilyServer;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.*;
import ks.cm.antivirus.main.GlobalPref;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Inviting a contact: the service gives an invitation id, the SMS goes out, a lost result is read back after the timeout. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {
    @Before
    public void emptyFamily() throws Exception {
        FamilyTables.clear();
    }

    private LocalFamilyServer server;
    private InviteFriendActivity screen;
    private ShadowSmsManager.TextMultipartParams sms;
    private FriendEntry invited;

    /** A contact chosen on the guide is invited: the service gives its invitation id, the SMS goes out. */
    private ActivityController<InviteFriendActivity> invite() throws Exception {
        GlobalPref.getInstance().setFindFriendDeviceId("device-3");
        // The host has no SMS service, which SmsManager asks for its subscription: this one names 1.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[] {ISms.class}, (proxy, m, args) -> m.getName().equals("asBinder") ? new Binder()
                        : m.getName().equals("getPreferredSmsSubscription") ? 1 : m.getReturnType() == boolean.class ? false : null));
        FindMyFamilyDataHolder.getData().addMarker(-999L, new LocationInfo(), "Home", true, ""); // data ids != friend ids
        ChooseFriendGuideActivity guide = Robolectric.buildActivity(ChooseFriendGuideActivity.class).setup().get();
        ContactInfo contact = new ContactInfo();
        contact.contactId = -1;
        contact.number = "+15550199";
        guide.openInviteScreen(contact);
        Intent open = shadowOf(guide).getNextStartedActivity();
        server = new LocalFamilyServer((path, body) -> {
            String id = Integer.toString(Math.abs(body.getString("target_contact").hashCode()) % 2000000000, 36);
            return new JSONObject().put("status", "OK").put("device_id", body.getString("device_id"))
                    .put("invitation_id", "000000".substring(id.length()) + id);
        });
        ShadowSmsManager sent = shadowOf(SmsManager.getDefault());
        sent.clearLastSentMultipartTextMessageParams();
        ActivityController<InviteFriendActivity> controller = Robolectric.buildActivity(InviteFriendActivity.class, open).setup();
        screen = controller.get();
        FamilyTables.await(() -> sent.getLastSentMultipartTextMessageParams() != null);
        sms = sent.getLastSentMultipartTextMessageParams();
        assertEquals("/find/peer/invitation", server.paths.get(0));
        assertEquals("+15550199", sms.getDestinationAddress());
        invited = FindMyFamilyDataHolder.getData().queryFriendById(open.getLongExtra("savedFriendId", -1));
        assertEquals(FriendStatus.PENDING, invited.getStatus());
        assertEquals(6, invited.getInvitationId().length());
        // The friend's phone reads the invitation id from the text.
        assertEquals(invited.getInvitationId(), SmsFilter.parseInvitationId2(String.join("", sms.getParts())));
        return controller;
    }

    @After
    public void stopService() {
        server.close();
    }

    @Test
    public void chosenContactIsInvitedBySmsAndTheResultSaysSo() throws Exception {
        invite();
        // The SMS system reports the part as sent.
        sms.getSentIntents().get(0).send(screen, Activity.RESULT_OK, null);
        FamilyTables.await(screen::isFinishing);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(SMSResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("invitationResult", false));
        assertEquals("IDidIt", FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(invited.getId()).getData1());
        SMSResultActivity shown = Robolectric.buildActivity(SMSResultActivity.class, result).setup().get();
        assertEquals(shown.getString(R.string.intl_findmyfamily_sms_success),
                ((TextView) shown.findViewById(R.id.result_title)).getText().toString());
    }

    @Test
    public void withoutTheResultBroadcastTheTimeoutReadsTheStoredSmsStatus() throws Exception {
        invite().pause(); // the screen stops listening
        sms.getSentIntents().get(0).send(screen, Activity.RESULT_OK, null);
        FamilyTables.await(() -> "IDidIt".equals(FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(invited.getId()).getData1()));
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(SMSResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("invitationResult", false));
    }
}
