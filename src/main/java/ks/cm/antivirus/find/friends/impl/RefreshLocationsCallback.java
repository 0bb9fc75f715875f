/*
 * Restores locations for many friends from one server reply. Each entry's message is treated as an
 * invitation id and matched to a friend in the SOURCE direction, and its location is stored with
 * an address lookup. Null entries and unknown ids are logged and skipped, and the callback gets a
 * single onSuccess at the end.
 */
package ks.cm.antivirus.find.friends.impl;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.LocationSource;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRefreshLocationsTask;
import ks.cm.antivirus.find.friends.cloud.task.TaskResultWithLocation;
import ks.cm.antivirus.find.friends.db.AddressFetcher;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class RefreshLocationsCallback implements FindFamilyRefreshLocationsTask.IRequestLocationsCallback {

	final FriendCollectionController owner;
	final IUserCollectionController.OperationCallback callback;

	RefreshLocationsCallback(FriendCollectionController owner, IUserCollectionController.OperationCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(ArrayList<TaskResultWithLocation> result) {
		// A null list counts as success with nothing to restore.
		if (result == null) {
			FamilyLogger.getInstance().logMessage("FindFamilyRefreshLocationsTask callback null locations");
			if (callback != null)
				callback.onSuccess();
		} else {
			// Example: entries of null, an unknown iid and a matching iid log twice, add one
			// location and then call onSuccess once.
			for (TaskResultWithLocation l : result) {
				if (l == null) {
					FamilyLogger.getInstance().logMessage("FindFamilyRefreshLocationsTask loop l with null value");
					continue;
				}
				String iid = l.message;
				LocationInfo loc = l.location;
				FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(iid, FriendDirection.SOURCE);
				if (friend == null) {
					FamilyLogger.getInstance().logMessage("no friend was found by iid " + iid + " to add location");
					continue;
				}
				FamilyLogger.getInstance().logFriendList("restore location, friend id: " + friend.getId() + ", iid: " + friend.getInvitationId());
				// Unlike the single-friend callbacks, this adds the location without checking for
				// an existing row at the same timestamp.
				FriendData friendData = FindMyFamilyDataHolder.getData().addLocation(friend.getId(), loc, "", "");
				if(null != friendData) {
					AddressFetcher.fetchAddress(LocationSource.NONE, friendData);
				}
			}
			if (callback != null)
				callback.onSuccess();
		}
	}
}
