package ks.cm.antivirus.find.friends.gcm;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;

/**
 * Marks an invitation held under SOURCE direction as rejected. A missing friend is only logged.
 */
class InvitationRejectedThread extends Thread {
	final String iid;
	final FindFriendGcmHandler handler;

	InvitationRejectedThread(FindFriendGcmHandler gcmHandler, String iid) {
		super();
		this.handler = gcmHandler;
		this.iid = iid;
	}

	@Override
	public void run() {
		FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(iid,
				FriendDirection.SOURCE);

		if (null == friend) {
			FamilyLogger
					.getInstance()
					.logMessage(
							"can't handle an invitation rejected response because no Friend was found with iid: "
									+ iid + " and Direction: "
									+ FriendDirection.SOURCE);
			return;
		}

		friend.setStatus(FriendStatus.REJECTED);
		friend.refresh();
		FriendData notification = FindMyFamilyDataHolder.getData()
				.queryLatestInvitationInfo(friend.getId());
		// Sets the same "IDidIt" data1 as InvitationAcceptedThread on the stored invitation
		// notification, if any.
		if (notification != null) {
			notification.setData1("IDidIt");
			notification.refresh();
		}
	}
}
