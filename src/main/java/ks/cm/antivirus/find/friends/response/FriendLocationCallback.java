/*
 * Stores a location delivered by ReportLocationToMyWife as location data of one friend, then asks
 * AddressFetcher to resolve the address of the saved entry.
 */
package ks.cm.antivirus.find.friends.response;

import android.location.Location;

import ks.cm.antivirus.find.friends.LocationSource;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.AddressFetcher;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.gcm.ReportLocationToMyWife;

class FriendLocationCallback implements ReportLocationToMyWife.CoverMe {
    final InviteResponseHandler owner;
    final FriendEntry friend;

    FriendLocationCallback(InviteResponseHandler owner, FriendEntry friend) {
        this.owner = owner;
        this.friend = friend;
    }

    @Override
    public void onLocationFound(Location loc) {
        LocationInfo locationInfo = LocationInfo.fromLocation(loc);
        // A null LocationInfo stores nothing.
        if (locationInfo != null) {
            FriendData friendData = FindMyFamilyDataHolder.getData().addLocation(friend.getId(), locationInfo, "", "");
            // When addLocation returns no FriendData, no address lookup starts.
            if (friendData != null) {
                AddressFetcher.fetchAddress(LocationSource.MY_LOCATION, friendData);
            }
        }
    }

    /**
     * The body is empty, so updated locations are not stored.
     */
    @Override
    public void onLocationUpdated(Location loc) {
    }
}
