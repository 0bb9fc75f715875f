/*
 * Receives the result of the update-location call started by LocationObserverUtils.reportLocation,
 * stores the returned friend locations through FindMyFamilyDataHolder and then sends a
 * moved-friend notification of type LocationReport.
 */
package ks.cm.antivirus.find.friends.location;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyUpdateLocationTask;
import java.util.ArrayList;

import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.LocationMessageType;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyUpdateLocationTask;
import ks.cm.antivirus.find.friends.cloud.task.TaskResultWithLocation;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;

final class ReportLocationCallback implements FindFamilyUpdateLocationTask.IUpdateLocationCallback
{
	@Override
	public void onLocationsUpdated(ArrayList<TaskResultWithLocation> locations)
	{
		// Null or empty results skip both the store and the notification.
		if(null != locations && 0 != locations.size())
		{
			// store loc to db
			FindMyFamilyDataHolder.getData().restoreFriendList(null, locations, null);

			FindFriendsUtils.notifyMovedFriend(LocationMessageType.LocationReport);
		}
	}
}
