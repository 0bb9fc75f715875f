/*
 * Handles a refresh reply for one friend. A success flag marks the friend REJECTED and reloads it;
 * otherwise a reported location is stored unless one already exists at that timestamp, and each
 * branch is logged. The caller's callback is reached only when the reply is null.
 */
package ks.cm.antivirus.find.friends.impl;

import java.util.List;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.LocationSource;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRefreshTask;
import ks.cm.antivirus.find.friends.cloud.task.LocationStatusResult;
import ks.cm.antivirus.find.friends.db.AddressFetcher;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class RefreshLocationCallback implements FindFamilyRefreshTask.IRequestLocationCallback {

	final FriendCollectionController owner;
	final FriendEntry friend;
	final IUserCollectionController.OperationCallback callback;

	RefreshLocationCallback(FriendCollectionController owner, FriendEntry friend, IUserCollectionController.OperationCallback callback) {
		this.owner = owner;
		this.friend = friend;
		this.callback = callback;
	}

	@Override
	public void onResult(LocationStatusResult result) {
		if (result != null) {
			if (result.success) {
				friend.setStatus(FriendStatus.REJECTED);
				friend.refresh();
			} else {
				if (result.location != null) {
					// An existing row at the same timestamp means the server returned a location
					// already stored, so it is logged as old instead of being added.
					List<FriendData> failList = FindMyFamilyDataHolder.getData()
							.queryLocationsAt(friend.getId(), result.location.lastUpdate.getTime());
					if (failList.size() == 0) {
						FamilyLogger.getInstance().logLocation("polling a new location");
						// addLocation may return null; the address lookup runs only on a saved
						// row.
						FriendData friendData = FindMyFamilyDataHolder.getData().addLocation(friend.getId(), result.location, "", "");
						if(null != friendData) {
							AddressFetcher.fetchAddress(LocationSource.NONE, friendData);
						}
					} else {
						FamilyLogger.getInstance().logLocation("polling an old location");
					}
				} else {
					FamilyLogger.getInstance().logLocation("polling no location");
				}
			}
		} else {
			// This is the only path in onResult that reaches the callback.
			if (callback != null)
				callback.onError(new Exception("get no data from server"));
		}
	}
}
