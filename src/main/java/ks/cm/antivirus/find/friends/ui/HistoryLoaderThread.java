/*
 * Thread that reads one friend's stored locations, newest first by timestamp, and hands the list
 * to the activity's handler as message 2, which HistoryHandler applies to the view.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDataColumn;

class HistoryLoaderThread extends Thread {
    /**
     * Set from another thread by cancel and declared volatile so that run sees the change. It is
     * checked once, before the query starts.
     */
    private volatile boolean cancelled;
    final LocationHistoryActivity activity;

    HistoryLoaderThread(LocationHistoryActivity locationHistoryActivity) {
        this.activity = locationHistoryActivity;
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        if (!this.cancelled) {
            String orderBy = FriendDataColumn.TIMESTAMP + " DESC";
            ArrayList<FriendData> queryHistory = FindMyFamilyDataHolder.getData().queryLocations(this.activity.friendId, orderBy);
            this.activity.const_handler.sendMessage(this.activity.const_handler.obtainMessage(2, queryHistory));
        }
    }
}
