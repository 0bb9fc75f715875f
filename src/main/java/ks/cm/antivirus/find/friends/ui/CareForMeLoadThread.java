/*
 * Off the UI thread, loads the friend entries in the TARGET direction, sorts them with
 * FriendsRecordComparator and posts the sorted list to the activity's handler as message 2.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.ArrayList;
import java.util.Collections;

import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;

/**
 * Load friends.
 *
 */
class CareForMeLoadThread extends Thread {
    
    /**
     * Set by cancel() from another thread; volatile so run() sees the change.
     */
    private volatile boolean cancelled;
    final CareForMeActivity activity;
    CareForMeLoadThread(final CareForMeActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        
        if (!cancelled) {
            final ArrayList<FriendEntry> records = FindMyFamilyDataHolder.getData().queryFriendByDirection(FriendDirection.TARGET, null);
            Collections.sort(records, new FriendsRecordComparator(CareForMeLoadThread.this));
            // Checked again after the query and sort, so a cancel during the load keeps the list
            // from being posted, though the load itself still finishes.
            if (!cancelled) {
                CareForMeLoadThread.this.activity.handler.sendMessage(CareForMeLoadThread.this.activity.handler.obtainMessage(2, records));
            }
        }
    }
}
