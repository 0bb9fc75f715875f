/*
 * Handles the server's reply to a location request for one friend. A success flag ends the
 * friendship; otherwise a reported location is stored once per timestamp. In every case that does
 * not throw, the request time is recorded before the caller's OperationCallback hears the outcome.
 */
package ks.cm.antivirus.find.friends.impl;

import java.util.List;

import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.LocationMessageType;
import ks.cm.antivirus.find.friends.LocationSource;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyLocationTask;
import ks.cm.antivirus.find.friends.cloud.task.TaskResultWithFlag;
import ks.cm.antivirus.find.friends.db.AddressFetcher;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class LocationRequestCallback implements FindFamilyLocationTask.IRequestLocationCallback {

	final FriendCollectionController owner;
	final FriendEntry friend;
	final IUserCollectionController.OperationCallback callback;

	LocationRequestCallback(FriendCollectionController owner, FriendEntry friend, IUserCollectionController.OperationCallback callback) {
		this.owner = owner;
		this.friend = friend;
		this.callback = callback;
	}

	@Override
	public void onResult(TaskResultWithFlag result) {
		// found only records that a reply arrived; a null result still records the request and
		// then reports an error.
		boolean found = false;
		try {
			if (result != null) {
				found = true;
				if (result.success) {//删除好友
					friend.setStatus(FriendStatus.REJECTED);
					friend.refresh();
					owner.deleteTargetFriend(friend.getContactId(), friend.getContactNumber());
				} else {
					if (result.location != null) {
						// A stored location at exactly the reported timestamp means this update
						// was seen before; skipping it keeps repeated replies from adding
						// duplicate rows or notifications.
						List<FriendData> failList = FindMyFamilyDataHolder.getData().queryLocationsAt(friend.getId(), result.location.lastUpdate.getTime());
						if (failList.size() == 0) {
							FriendData friendData = FindMyFamilyDataHolder.getData().addLocation(friend.getId(), result.location, "", "");
							if (null != friendData) {
								AddressFetcher.fetchAddress(LocationSource.NONE, friendData);
							}
							FindFriendsUtils.notifyMovedFriend(LocationMessageType.LocationRequestCache);
						}
					}
				}
			}
			// Runs for null, success and failure replies alike, stamping the request with the
			// current time.
			FindMyFamilyDataHolder.getData().saveLocationRequest(friend.getId());
			friend.updateLocationRequestFlag(System.currentTimeMillis());
		} catch (Exception e) {
			if (callback != null)
				callback.onError(e);
			return;
		}
		if (found) {
			if (callback != null)
				callback.onSuccess();
		} else {
			if (callback != null)
				callback.onError(new RuntimeException("Fail to communicate with server"));
		}
	}

	@Override
	public void onError(Exception e) {
		if (callback != null)
			callback.onError(e);
	}
}
