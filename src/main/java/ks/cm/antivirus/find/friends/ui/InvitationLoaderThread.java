/*
 * Background thread that builds the invitation queue and hands off to the UI. It marks the
 * notifier started and loads pending users for the collected iids, stopping early and clearing
 * started when an invitation was shown recently and nothing is queued. Otherwise it reloads
 * pending invitations from the database and merges the queue into them.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Looper;

import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;

class InvitationLoaderThread extends Thread {
    final InvitationNotifier notifier;

    InvitationLoaderThread(InvitationNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        Looper.prepare();
        Looper looper = Looper.myLooper();
        Handler handler = new Handler(looper);
        this.notifier.started = true;
        this.notifier.invitationQueue = this.notifier.loadPendingUsers(this.notifier.collectIids());
        if (this.notifier.isRecentlyShown() && (this.notifier.invitationQueue == null || this.notifier.invitationQueue.isEmpty())) {
            this.notifier.started = false;
            return;
        }
        this.notifier.pendingInvitations = FindMyFamilyDataHolder.getData().queryPendingInvitations(null);
        this.notifier.mergeInvitations(this.notifier.pendingInvitations, this.notifier.invitationQueue);
        // With nothing pending, started is cleared, yet the UI notification below still runs.
        if (this.notifier.pendingInvitations.size() == 0) {
            this.notifier.started = false;
        }
        // Runs the notification on this thread's looper, then stops it
        handler.post(new LoaderQuitRunnable(this, looper));
        Looper.loop();
    }
}
