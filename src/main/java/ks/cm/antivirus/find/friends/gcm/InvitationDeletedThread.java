package ks.cm.antivirus.find.friends.gcm;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;

/**
 * Removes the TARGET entry for the iid. When none exists, the message is only logged and nothing
 * else changes.
 */
class InvitationDeletedThread extends Thread {
	final String iid;
	final FindFriendGcmHandler handler;

	InvitationDeletedThread(FindFriendGcmHandler gcmHandler, String iid) {
		super();
		this.handler = gcmHandler;
		this.iid = iid;
	}

	@Override
	public void run() {
		FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(iid,
				FriendDirection.TARGET);

		if (null == friend) {
			FamilyLogger.getInstance().logMessage(
					"can't handle an invitation deleted request because no Friend was found with iid: "
							+ iid
							+ " and Direction: "
							+ FriendDirection.TARGET);
			return;
		}
		friend.delete();
	}
}
