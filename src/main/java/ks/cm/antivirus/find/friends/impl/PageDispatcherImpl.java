/*
 * Chooses which invitation screen to open for a user whose invitation is in progress or has
 * failed. It checks the user, loads the stored friend record and that friend's latest invitation
 * row, then picks an activity from the friend's database status and the invitation's data1 text.
 * Each screen receives the user id as savedFriendId. Any failed check logs a message and returns
 * without opening a screen.
 */
package ks.cm.antivirus.find.friends.impl;

import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.interfaces.FriendStatus;
import ks.cm.antivirus.find.friends.interfaces.IPageDispatcher;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.ui.InvitingActivity;
import ks.cm.antivirus.find.friends.ui.ResendActivity;
import ks.cm.antivirus.find.friends.ui.SMSResultActivity;

public class PageDispatcherImpl implements IPageDispatcher {

	/**
	 * Package-private, so code outside this package obtains the dispatcher through getInstance.
	 */
	PageDispatcherImpl() {}

	public static IPageDispatcher getInstance() {
		return PageDispatcherHolder.INSTANCE;
	}
	
	@Override
	public void dispatch(IUser user, Context context) {
		if (user == null) {
			FamilyLogger.getInstance().logMessage("IUser is empty.");
			return;
		}
		
		FriendStatus iUserStatus = user.getFriendStatus();
		// Only Inviting and InviteFail pass; any other status, including null, is logged and
		// ignored.
		if (!(FriendStatus.Inviting == iUserStatus || FriendStatus.InviteFail == iUserStatus)) {
			FamilyLogger.getInstance().logMessage("incorrect iuser status '" + iUserStatus + "' to do dispatch");
			return;
		}
		
		FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendById(user.getId());
		if (friend == null) {
			FamilyLogger.getInstance().logMessage("can't get Friend by id: " + user.getId());
			return;
		}
		
		// The lookup uses the stored friend's id, not the id from IUser.
		FriendData invitation = FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(friend.getId());
		if (invitation == null) {
			FamilyLogger.getInstance().logMessage("can't get Invitation Info by Friend Id: " + friend.getId());
			return;
		}
		
		ks.cm.antivirus.find.friends.db.FriendStatus friendStatus = friend.getStatus();
		// data1 carries the invitation state text compared below; a null value matches neither
		// string.
		String invitationStatus = invitation.getData1();

    	// INIT opens the inviting screen whatever the invitation state is.
    	if (ks.cm.antivirus.find.friends.db.FriendStatus.INIT == friendStatus) {
    		Intent intent = new Intent(context, InvitingActivity.class);
    		intent.putExtra("savedFriendId", user.getId());
    		IntentUtils.startActivity(context, intent);
    		return;
    	}
    	
		if (ks.cm.antivirus.find.friends.db.FriendStatus.PENDING == friendStatus) {
			if ("inviting".equals(invitationStatus)) {
				Intent intent = new Intent(context, InvitingActivity.class);
				intent.putExtra("savedFriendId", user.getId());
				IntentUtils.startActivity(context, intent);
				return ;
			}
			
			// An "IDidIt" state opens the resend screen instead.
			if ("IDidIt".equals(invitationStatus)) {
				Intent intent = new Intent(context, ResendActivity.class);
				intent.putExtra("savedFriendId", user.getId());
				IntentUtils.startActivity(context, intent);
				return ;
			}
			
			// Any other PENDING state text, including null, opens the result screen marked as a
			// failed invitation.
			Intent intent = new Intent(context, SMSResultActivity.class);
			intent.putExtra("invitationResult", false);
			intent.putExtra("savedFriendId", user.getId());
			IntentUtils.startActivity(context, intent);
			return ;
		}
		
		// Statuses other than INIT and PENDING reach this line and open no screen.
		FamilyLogger.getInstance().logMessage("incorrect friend status '" + friendStatus + "' to do dispatch");
	}

}
