/*
 * Worker thread that loads all friend entries in descending ID order, wraps each as a FriendUser
 * and delivers the list to the callback on this background thread.
 */
package ks.cm.antivirus.find.friends.impl;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.find.friends.db.FriendColumn;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

class SortedUsersQueryThread extends Thread {

	final UserQuerier querier;
	final long startTime;
	final IUserCollectionQuerier.ResultCallback callback;

	SortedUsersQueryThread(UserQuerier querier, long startTime, IUserCollectionQuerier.ResultCallback callback) {
		this.querier = querier;
		this.startTime = startTime;
		this.callback = callback;
	}

	@Override
	public void run() {
		List<IUser> friendList = new ArrayList<IUser>();

		ArrayList<FriendEntry> friends = querier.findMyFamilyData.queryAllFriends(FriendColumn.ID.toString() + " DESC");

		// A null query result leaves the list empty, so the callback never receives null.
		if (friends != null) {
			for (FriendEntry f : friends) {
				friendList.add(FriendUser.fromEntry(f));
			}
		}

		long end = System.currentTimeMillis();

		callback.onResult(friendList);
	}

}
