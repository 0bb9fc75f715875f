package ks.cm.antivirus.find.friends.gcm;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.LocationMessageType;
import ks.cm.antivirus.find.friends.LocationSource;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.AddressFetcher;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

/**
 * Stores a location sent back by a friend this device asked, looked up under SOURCE direction.
 */
class LocationResponseThread extends Thread {

    private final LocationInfo location;
    private final String       iid;
    final FindFriendGcmHandler handler;

    LocationResponseThread(FindFriendGcmHandler gcmHandler, LocationInfo loc, String iid) {
        super();
        handler = gcmHandler;
        location = loc;
        this.iid = iid;
    }

    @Override
    public void run() {
        // Null when the message had no "location". The request flag is then left unchanged, and
        // nothing is stored or reported.
        if (location == null) {
            return;
        }
        FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(iid, FriendDirection.SOURCE);
        if (null == friend) {
            FamilyLogger.getInstance().logMessage(
                "can't handle a Location Responsed message because no Friend was found with iid: " + iid + " and Direction: "
                        + FriendDirection.SOURCE);
            return;
        }

        // The flag is reset to -1 even if addLocation then returns null.
        friend.updateLocationRequestFlag(-1);
        final FriendData friendData = FindMyFamilyDataHolder.getData().addLocation(friend.getId(), location, "", "");
        if (null != friendData) {
            // fetch address
            AddressFetcher.fetchAddress(LocationSource.HER_LOCAITON, friendData);
        }
        // Runs only after the entry has been added.
        FindFriendsUtils.notifyMovedFriend(LocationMessageType.GcmLocationResponse);
        ReportManagerFactory.create().reportItemClick(
                new ItemClickReport(10, 7));
    }
}
