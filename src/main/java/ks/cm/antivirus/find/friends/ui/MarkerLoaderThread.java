/*
 * Thread that builds one list item for each stored marker and posts the list as message 2 to the
 * activity's handler, which MarkerHandler applies to the screen.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.adapter.FriendLocationInfo;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;

class MarkerLoaderThread extends Thread {
    final MarkPlaceShowActivity activity;
    /**
     * Declared volatile so that a cancel from the UI thread is seen by run.
     */
    private volatile boolean cancelled = false;

    MarkerLoaderThread(MarkPlaceShowActivity markPlaceShowActivity) {
        this.activity = markPlaceShowActivity;
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        if (!this.cancelled) {
            ArrayList<FriendLocationInfo> items = buildFriendItems();
            // Cancel is checked again after the query, so a list built for a screen that was
            // cancelled in the meantime is dropped rather than posted.
            if (!this.cancelled) {
                this.activity.handler.sendMessage(this.activity.handler.obtainMessage(2, items));
            }
        }
    }

    private ArrayList<FriendLocationInfo> buildFriendItems() {
        ArrayList<FriendLocationInfo> arrayList = new ArrayList<>();
        for (FriendData friendData : FindMyFamilyDataHolder.getData().queryMarkers(-999L, null)) {
            arrayList.add(FriendLocationInfo.fromFriendData(friendData));
        }
        return arrayList;
    }
}
