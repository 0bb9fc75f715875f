/*
 * Completes one invitation on its own thread. It reports a click event, deletes inbox messages
 * whose body equals the invitation text, and stores the inviter as a pending TARGET friend with an
 * attached invitation-info data row. It then broadcasts ACTION_NEW_INVITATION and posts a
 * notification that opens ResponseInvitationActivity for that friend. Both the SMS receiver path
 * and the server-confirmed inbox scan start it, and problems are logged rather than thrown.
 */
package ks.cm.antivirus.find.friends;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDataType;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.find.friends.ui.ResponseInvitationActivity;
import ks.cm.antivirus.main.MobileDubaApplication;

public class InvitationProcessor extends Thread {

    private FriendProfile invitation;

    public InvitationProcessor(FriendProfile invitation) {
        this.invitation = invitation;
    }

	public void run() {
		ReportManagerFactory.create().reportItemClick(
		        new ItemClickReport(10, 5));

		// Without a parsed invitation id nothing is deleted or stored, though the click report
		// above has already been sent.
		if (invitation.hasName()) {
			// The token holds the complete SMS body, so deletion matches only messages with
			// exactly that text.
			deleteInvitationSms(invitation.token);
            finishInvitation(invitation);
		}
	}

	private void deleteInvitationSms(String body) {
		try {
			Context context = MobileDubaApplication.getInstance();
			Uri SMS_INBOX = Uri.parse("content://sms/inbox");
			// The body is passed as a bound selection argument. A null cursor skips deletion, and
			// each matching row is otherwise deleted one at a time by its _id through the general
			// sms URI.
			Cursor c = context.getContentResolver().query(SMS_INBOX, null,
					"body=?", new String[] { body }, null);
			if (c != null) {
				try {
				while (c.moveToNext()) {
					int idx = c.getColumnIndex("_id");
					int id = c.getInt(idx);

					int n = context.getContentResolver().delete(
							Uri.parse("content://sms"), "_id=" + id, null);
					// A result of 0 is logged as a likely permission failure, and the loop still
					// moves on to the next matching row.
					if (n > 0) {
						FamilyLogger.getInstance().logSms(
								"success to delete " + n
										+ " Invitation SMS");
					} else {
						FamilyLogger.getInstance().logSms(
								"fail to delete Invitation SMS. (no permission?)");
					}
				}
				} finally {
					c.close();
				}
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, so run() still goes on to finishInvitation.
			FamilyLogger.getInstance().logError("deleteSMS()", e);
		}
	}

	private void finishInvitation(FriendProfile invitation) {
        String iid = invitation.name;
		String sender = invitation.phone;

		if (TextUtils.isEmpty(iid) || TextUtils.isEmpty(sender)) {
			FamilyLogger.getInstance().logMessage(
			        "incorrect iid or sender to create Friend object "
			                + "to finish Invitaion process");
			return;
		}
		// If a SOURCE-direction friend with the same invitation id already exists, processing
		// stops before any entry is created or any notification is shown.
		boolean isFriendExisted = FindMyFamilyDataHolder.getData()
		        .queryFriendByInvitationId(iid, FriendDirection.SOURCE) != null;
		if (isFriendExisted) {
			FamilyLogger.getInstance().logMessage(
			        "don't allow to invite self");
			return;
		}
		FriendEntry inviterFriend = createFriendFromInvitation(iid, sender);
		// A negative id means the entry has no stored id. The broadcast and notification only
		// happen for a stored entry, because its id feeds both the activity URI and the
		// notification id.
		if (inviterFriend != null && inviterFriend.getId() > -1) {
			Context context = MobileDubaApplication.getInstance();
			broadcastNewInvitation();

			Intent responseInvitationIntent = new Intent(context,
					ResponseInvitationActivity.class);
			responseInvitationIntent.setData(ResponseInvitationActivity
					.buildSmsFilterUri(inviterFriend.getId(), "noti"));
			responseInvitationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			responseInvitationIntent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent notificationPendingIntent = PendingIntent
					.getActivity(
							context,
							0,
							responseInvitationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);

			String title = context.getResources().getString(
					R.string.intl_findmyfamily_notification_title);
			String message = context
					.getResources()
					.getString(
							R.string.intl_findmyfamily_notification_on_invitation_request,
							inviterFriend.getName());

			// The friend's long id is narrowed to int and passed as the notification id, so each
			// stored friend has its own id here.
			FindFriendsUtils.showNotification((int) inviterFriend.getId(),
					title, message, notificationPendingIntent, false, false);

		} else {
			FamilyLogger.getInstance().logMessage(
			        "can't create Friend object to finish Invitaion process");
		}
	}

	private void broadcastNewInvitation() {
		Intent intent = new Intent(SmsFilter.ACTION_NEW_INVITATION);
		MobileDubaApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * 
	 * @param iid
	 *            inviter's invitation id
	 * @param senderNumber
	 *            the SMS number
	 */
	private FriendEntry createFriendFromInvitation(String iid,
			String senderNumber) {
		// Returns null on empty input, and finishInvitation logs that case as a failure to create
		// the friend.
		if (TextUtils.isEmpty(iid) || TextUtils.isEmpty(senderNumber)) {
			return null;
		}

		// tuple.key is stored as the contact id and tuple.value as the contact number. Together
		// with the raw sender number, they are used to find an existing TARGET friend.
		LongStringPair tuple = FindFriendsUtils
				.findContactByNumber(senderNumber);
		FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendByContactIdOrPhoneNumber(
		        tuple.key, senderNumber, FriendDirection.TARGET);
		// An existing entry is reused and overwritten, so a repeated invitation from the same
		// contact updates one friend rather than adding a second.
		if (friend == null) {
			FamilyLogger.getInstance().logInvite(
			        "received a new invitation");
			friend = new FriendEntry();
		} else {
			FamilyLogger.getInstance().logInvite(
			        "received an invitation that Friend is existed");
		}
		friend.setContactId(tuple.key);
		// Prefers the number found for the contact and falls back to the raw SMS sender address
		// when none was returned.
		friend.setContactNumber(tuple.value != null ? tuple.value : senderNumber);
		friend.setDirection(FriendDirection.TARGET);
		friend.setStatus(FriendStatus.PENDING);
		friend.setInvitationId(iid);
		friend.refresh();

        // The data row is built after friend.refresh() and takes its friend id from getId() at
        // that point. A new INVITATION_INFO row with the current time is added on every call, even
        // when the friend entry was reused.
        FriendData friendData = new FriendData();
        friendData.setFriendId(friend.getId());
        friendData.setType(FriendDataType.INVITATION_INFO);
        friendData.setTimestamp(System.currentTimeMillis());
        friendData.setData1("IDidIt");
        friendData.refresh();

		return friend;
	}
}
