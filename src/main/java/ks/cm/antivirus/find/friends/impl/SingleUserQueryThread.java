/*
 * Worker thread that loads one friend by id and delivers a list of zero or one FriendUser to the
 * callback on this background thread.
 */
package ks.cm.antivirus.find.friends.impl;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

class SingleUserQueryThread extends Thread {
	
	final UserQuerier querier;
	final long userId;
	final long startTime;
	final IUserCollectionQuerier.ResultCallback callback;

	SingleUserQueryThread(UserQuerier querier, long userId, long startTime, IUserCollectionQuerier.ResultCallback callback) {
		this.querier = querier;
		this.userId = userId;
		this.startTime = startTime;
		this.callback = callback;
	}

	@Override
	public void run() {
		List<IUser> friendList = new ArrayList<IUser>();
		
		FriendEntry f = querier.findMyFamilyData.queryFriendById(userId);
		// An id with no entry yields an empty list rather than a null result, so callers should
		// check the size.
		if (f != null) {
			friendList.add(FriendUser.fromEntry(f));
		}
		
		long end = System.currentTimeMillis();
		
		callback.onResult(friendList);
	}
	
}
