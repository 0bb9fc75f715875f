package ks.cm.antivirus.find.friends.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.alterel.security_x86.R;
import ks.cm.antivirus.find.friends.db.FamilyTables;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.ui.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** A tap on an invited member opens the screen that fits where its invitation stands. */
@RunWith(RobolectricTestRunner.class)
public class PageDispatcherImplTest {
    private Activity members;

    @Before
    public void start() throws Exception {
        FamilyTables.clear();
        members = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent dispatch(FriendStatus status, String invitation) {
        FriendEntry f = FamilyTables.invited("+1555" + status + invitation, status, invitation, System.currentTimeMillis());
        PageDispatcherImpl.getInstance().dispatch(FriendUser.fromId(f.getId()), members);
        Intent next = shadowOf(members).getNextStartedActivity();
        if (next != null) {
            assertEquals(f.getId(), next.getLongExtra("savedFriendId", -1));
        }
        return next;
    }

    @Test
    public void invitationStateChoosesTheScreen() {
        assertEquals(InvitingActivity.class.getName(), dispatch(FriendStatus.INIT, "x").getComponent().getClassName());
        assertEquals(InvitingActivity.class.getName(), dispatch(FriendStatus.PENDING, "inviting").getComponent().getClassName());
        Intent failed = dispatch(FriendStatus.PENDING, "smsRadioOff");
        assertEquals(SMSResultActivity.class.getName(), failed.getComponent().getClassName());
        assertFalse(failed.getBooleanExtra("invitationResult", true));
        assertNull(dispatch(FriendStatus.ACCEPTED, "IDidIt"));
        assertNull(dispatch(FriendStatus.REJECTED, "IDidIt"));

        Intent resend = dispatch(FriendStatus.PENDING, "IDidIt");
        assertEquals(ResendActivity.class.getName(), resend.getComponent().getClassName());
        ResendActivity screen = Robolectric.buildActivity(ResendActivity.class, resend).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals("+1555PENDINGIDidIt", ((TextView) screen.findViewById(R.id.contact_number)).getText().toString());
        screen.findViewById(R.id.btn).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
