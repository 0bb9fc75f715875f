/*
 * Sends one location request for a friend, then reschedules the friend's pending task if one is
 * still registered. It looks that task up by friend id while holding the worker's lock, and posts
 * it to the worker's handler 10 seconds later.
 */
package ks.cm.antivirus.find.friends.impl;

import android.content.Context;
import android.os.SystemClock;

import ks.cm.antivirus.find.friends.cloud.LocationRequester;
import ks.cm.antivirus.find.friends.db.FriendEntry;

class PollRefreshTask implements Runnable {

    final ServerPollingWorker worker;

    private FriendEntry friend;

    private Context context;
    
    PollRefreshTask(ServerPollingWorker worker, Context context , FriendEntry friend) {
        this.worker = worker;
        this.context = context;
        this.friend = friend;
    }

    @Override
    public void run() {
        LocationRequester.sendLocationRequest2(friend, context);

        synchronized(worker) {
            Runnable next = worker.pendingTasks.get(friend.getId());
            // With no entry for this friend id, nothing is rescheduled and the repeat chain ends.
            if(next != null) {
                // Uptime-based: at uptime 50000 ms the next task is due at 60000 ms, and device
                // deep sleep does not count toward the delay.
                worker.handler.postAtTime(next, SystemClock.uptimeMillis() +     10000L);
            }
        }
    }
}
