/*
 * Searches the SMS inbox for an invitation received within the last day. When one is found, it
 * checks the invitation code with the server, registering the device first if no device id is
 * stored. The newest matching message is the one used. The flow then continues asynchronously
 * through DeviceRegisterCallback and InvitationCheckCallback, and may end in an
 * InvitationProcessor.
 */
package ks.cm.antivirus.find.friends;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.cloud.FindPeerServiceImpl;
import ks.cm.antivirus.find.friends.cloud.SignatureHelper;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

public class InvitationSmsScanner {

	public static void scanInboxForInvitation() {
		final Context context = MobileDubaApplication.getInstance();
		FriendProfile invitation = null;

		Cursor c = null;
		try {
			Uri SMS_INBOX = Uri.parse("content://sms/inbox");
			Calendar calendar1 = Calendar.getInstance();
			// The cutoff is one calendar day before now; for example, a scan at 10:00 covers
			// messages dated from 10:00 on the previous day onward.
			calendar1.add(Calendar.DATE, -1);
			long oneDayBeforeTime = calendar1.getTimeInMillis();
			// Columns are read by position: 0 is address, 1 is date, 2 is body, 3 is date again.
			// Rows come newest first, so the loop stops at the most recent message that yields an
			// invitation id.
			c = context.getContentResolver().query(SMS_INBOX, new String[]{ "address", "date", "body","date"},
					"date >= ?", new String[]{"" + oneDayBeforeTime},
					"date DESC");
			FamilyLogger.getInstance().logSms("searching Invitation SMS which contains after " + new Date(oneDayBeforeTime));

			if (c != null) {
				while (c.moveToNext()) {
					invitation = new FriendProfile();
					invitation.token = c.getString(2);
					invitation.phone = c.getString(0);
					invitation.createdTime = c.getLong(1);
					invitation.updatedTime = c.getLong(3);
					invitation.name = SmsFilter.parseInvitationId2(invitation.token);
					if (invitation.hasName()) {
					// invitaion SMS found

                        break;
					}
				}
			}
		} catch (Exception e) {
			// perhaps SecurityException due by no SMS permission
			FamilyLogger.getInstance().logError("", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		// invitation holds the last row examined, so hasName() is checked again: an inbox with
		// recent messages but no invitation still leaves a profile here.
		if (invitation == null || !invitation.hasName()) {
			FamilyLogger.getInstance().logSms("no Invitation SMS was found.");
			return;
		}

		String regId = GlobalPref.getInstance().getFindFriendDeviceId();
		try {
			// An empty stored device id leads to registration first, and its callback saves the
			// new id before verifying. Otherwise the stored id is used to verify directly.
			if (TextUtils.isEmpty(regId)) {

                FindFamilyRegisterTask.createRegisterDeviceTask(SignatureHelper.getDeviceSignature(context), SignatureHelper.getUserSignature(context), GlobalPref.getInstance().getFindFriendGcmRegId(), new DeviceRegisterCallback(invitation)).execute();
			} else {
				verifyInvitation(regId, invitation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    static void verifyInvitation(String regId, FriendProfile invitation) {
        IFindPeerService service = FindPeerServiceImpl.create(MobileDubaApplication.getInstance());
        try {
            service.checkInvitationCode(regId, invitation.name, new InvitationCheckCallback(invitation));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
