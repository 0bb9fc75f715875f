package ks.cm.antivirus.find.friends.gcm;

import android.location.Location;

import ks.cm.antivirus.find.friends.LocationSource;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.AddressFetcher;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;

/**
 * Stores a location found by the report thread as history for the TARGET entry created on
 * acceptance.
 */
class InvitationLocationCallback implements ReportLocationToMyWife.CoverMe {
		final FriendEntry friend;
		final InvitationAcceptedThread outer;

		InvitationLocationCallback(InvitationAcceptedThread outer,
				FriendEntry friend) {
			this.outer = outer;
			this.friend = friend;
		}

		@Override
		public void onLocationUpdated(Location location) {
		}

		/**
		 * A location that does not convert to LocationInfo is dropped. The address is looked up
		 * only after the entry is stored.
		 */
		@Override
		public void onLocationFound(Location location) {
			LocationInfo loc = LocationInfo.fromLocation(location);
			if (loc != null) {
				FriendData data = FindMyFamilyDataHolder.getData()
						.addLocation(friend.getId(), loc, "", "");
				if (data != null) {
					AddressFetcher.fetchAddress(LocationSource.MY_LOCATION,
							data);
				}
			}
		}
	}
