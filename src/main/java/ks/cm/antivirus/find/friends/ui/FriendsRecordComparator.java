/*
 * Orders friend entries by status value ascending, then by the timestamp of each entry's latest
 * invitation, newest first, looking both up through FindMyFamilyDataHolder on every comparison.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.Comparator;

import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;

/** 
 * Compare friends.
 * 
 */
class FriendsRecordComparator implements Comparator<FriendEntry>{

    final CareForMeLoadThread parent;
    
    FriendsRecordComparator(final CareForMeLoadThread parent) {
        this.parent = parent;
    }
    
    @Override
    public int compare(final FriendEntry lhs, final FriendEntry rhs) {

        return this.compareRecords(lhs, rhs);
    }
    
    public int compareRecords(final FriendEntry o1, final FriendEntry o2) {
         
        final int status1 = o1.getStatus().getValue();
        final int status2 = o2.getStatus().getValue();
        if (status1 != status2) {
            return status1 < status2 ? -1 : 1;
        }
        
        // A missing invitation counts as time 0, so an entry with an invitation sorts ahead of one
        // without: time1 0 and time2 500 return 1, which puts o2 first.
        final FriendData fd1 = FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(o1.getId());
        final long time1 = fd1 != null ? fd1.getTimestamp() : 0;
        final FriendData fd2 = FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(o2.getId());
        final long time2 = fd2 != null ? fd2.getTimestamp() : 0;
        if (time1 == 0 && time2 == 0) {
            // When neither side has an invitation, the larger id comes first: ids 3 and 7 give 1,
            // so 7 sorts ahead of 3.
            return o1.getId() <= o2.getId() ? 1 : -1;
        }
        if (time1 == time2) {
            return 0;
        }
        return time1 < time2 ? 1 : -1;
    }
}
