package ks.cm.antivirus.find.friends.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDataType;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.scan.ScanMainActivity;

/**
 * Marks the SOURCE friend as accepted. When a second iid is present, it mirrors the friend as an
 * accepted TARGET entry and starts a 10 s location report to it. Finally it posts a notification.
 */
class InvitationAcceptedThread extends Thread {
	final String targetIid;
	final String sourceIid;
	final Context context;
	final FindFriendGcmHandler handler;

	InvitationAcceptedThread(FindFriendGcmHandler gcmHandler,
			String targetIid, String sourceIid, Context context) {
		handler = gcmHandler;
		this.sourceIid = targetIid;
		this.targetIid = sourceIid;
		this.context = context;
	}

	@Override
	public void run() {
		FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(
				sourceIid, FriendDirection.SOURCE);
		if (null == friend) {
			FamilyLogger
					.getInstance()
					.logMessage(
							"can't handle an invitation accepted response because no Friend was found with iid: "
									+ sourceIid
									+ " and Direction: "
									+ FriendDirection.SOURCE);
			return;
		}
		CharSequence name = friend.getName();
		friend.setStatus(FriendStatus.ACCEPTED);
		friend.refresh();
		FriendData notification = FindMyFamilyDataHolder.getData()
				.queryLatestInvitationInfo(friend.getId());
		// The stored invitation notification, if any, gets data1 "IDidIt", the same value
		// InvitationRejectedThread writes.
		if (notification != null) {
			notification.setData1("IDidIt");
			notification.refresh();
		}

		if (!TextUtils.isEmpty(targetIid)) {
			FriendEntry targetFriend = FindMyFamilyDataHolder.getData()
					.queryFriendByInvitationId(targetIid, FriendDirection.TARGET);
			// An existing TARGET entry for the iid is reused, so a repeated message does not add a
			// duplicate. Otherwise a new one is filled from the source friend's contact.
			if (targetFriend == null) {
				targetFriend = new FriendEntry();
			}
			targetFriend.setContactId(friend.getContactId());
			targetFriend.setContactNumber(friend.getContactNumber());
			targetFriend.setDirection(FriendDirection.TARGET);
			targetFriend.setStatus(FriendStatus.ACCEPTED);
			targetFriend.setInvitationId(targetIid);
			targetFriend.setLocationRequestFlag(-1);
			targetFriend.refresh();

			FriendData friendNotification = new FriendData();
			friendNotification.setFriendId(targetFriend.getId());
			friendNotification.setType(FriendDataType.INVITATION_INFO);
			friendNotification.setTimestamp(System.currentTimeMillis());
			friendNotification.setData1("IDidIt");
			friendNotification.refresh();

			// Shorter than the 15 s default report timeout.
			long timeoutMs = 10000;
			ReportLocationToMyWife reportLocationThread = new ReportLocationToMyWife(
					targetFriend.getInvitationId(), "", timeoutMs);
			// The callback stores a cached fix as location history for the TARGET entry.
			reportLocationThread.setCallback(new InvitationLocationCallback(
					this, targetFriend));
			reportLocationThread.start();
		}

		// show a notification
		Intent notificationIntent = new Intent(context, ScanMainActivity.class);
		notificationIntent
				.setAction("ks.cm.antivirus.find.friends.FindFriendsCommon.ACTION_GO_TO_FIND_MY_FAMILY_MAIN_PAGE");
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// With request code 0, FLAG_UPDATE_CURRENT and no data URI, every accepted-invitation
		// notification shares one PendingIntent. The intent carries no extras, so nothing is
		// overwritten.
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		String title = context.getResources().getString(
				R.string.intl_findmyfamily_notification_title);
		String message = context
				.getResources()
				.getString(
						R.string.intl_findmyfamily_notification_on_invitation_accepted,
						name);
		FindFriendsUtils
				.showNotification((int) friend.getId(), title, message, intent,
						false, false);
		FindMyFamilyDataHolder.getData().saveCheckNotification(friend.getId());
	}
}
