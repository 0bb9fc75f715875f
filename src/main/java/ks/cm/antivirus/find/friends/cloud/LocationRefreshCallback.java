/*
 * Handles the answer to a single-friend location refresh. A location not yet stored for that
 * friend is saved, its address lookup is started, and the friend's request flag is reset. Each
 * callback is bound to one FriendEntry at construction.
 */
package ks.cm.antivirus.find.friends.cloud;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRefreshTask;
import java.util.List;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRefreshTask;
import ks.cm.antivirus.find.friends.cloud.task.LocationStatusResult;
import ks.cm.antivirus.find.friends.db.AddressFetcher;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.LocationSource;

final class LocationRefreshCallback implements FindFamilyRefreshTask.IRequestLocationCallback
{

		final FriendEntry entry;

		LocationRefreshCallback(final FriendEntry entry)
		{
			this.entry = entry;
		}

		@Override
		public void onResult(final LocationStatusResult result)
		{
		    if (result != null && result.location != null) {
		        // Looks up stored locations for this friend at the fix's exact timestamp; an empty
		        // list means the fix is new, so a repeated poll returning the same fix is not
		        // stored twice.
		        final List<?> fetchedEntryList = FindMyFamilyDataHolder.getData().queryLocationsAt(entry.getId(), result.location.lastUpdate.getTime());

		        if (fetchedEntryList.size() == 0) {
		            FamilyLogger.getInstance().logLocation("polling a new location");
		            final FriendData updatedData = FindMyFamilyDataHolder.getData()
		                .addLocation(entry.getId(), result.location, "", "");

		            // The address lookup runs only when addLocation returned a stored row.
		            if (updatedData != null) {
		                AddressFetcher.fetchAddress(LocationSource.NONE, updatedData);
		            }

		            // Setting -1 makes LocationRequester.isExpired report true, so a fresh request
		            // may be sent at once.
		            entry.updateLocationRequestFlag(-1);
		        } else {
		            FamilyLogger.getInstance().logLocation("polling an old location");
		        }
		    } else {
		        FamilyLogger.getInstance().logLocation("polling no location");
		    }
		}
}
