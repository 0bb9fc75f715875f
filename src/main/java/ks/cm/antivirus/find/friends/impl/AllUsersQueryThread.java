/*
 * Worker thread that loads the friend entries whose direction is SOURCE, wraps each as a
 * FriendUser and hands the list to the callback on this same background thread, not on the
 * caller's thread.
 */
package ks.cm.antivirus.find.friends.impl;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.find.friends.db.FriendColumn;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

class AllUsersQueryThread extends Thread {
	
	final UserQuerier querier;
	final long startTime;
	final IUserCollectionQuerier.ResultCallback callback;
	
	AllUsersQueryThread(UserQuerier querier, long startTime, IUserCollectionQuerier.ResultCallback callback) {
		this.querier = querier;
		this.startTime = startTime;
		this.callback = callback;
	}

	@Override
	public void run() {
		List<IUser> friendList = new ArrayList<IUser>();
		
		ArrayList<FriendEntry> friends = querier.findMyFamilyData.queryFriendByDirection(FriendDirection.SOURCE, FriendColumn.ID.toString());
		
		// A null query result leaves the list empty, so the callback always gets a non-null list.
		if (friends != null) {
			for (FriendEntry f : friends) {
				friendList.add(FriendUser.fromEntry(f));
			}
		}
		
		long end = System.currentTimeMillis();
		
		callback.onResult(friendList);
	}

}
