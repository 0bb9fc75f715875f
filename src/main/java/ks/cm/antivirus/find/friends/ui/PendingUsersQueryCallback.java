/*
 * Receives the pending-user query outcome and moves the UI work onto the UI thread. A result goes
 * to PendingUsersResultRunnable, and an error is printed, logged and handed to
 * PendingUsersErrorRunnable. Both paths return early without posting when the activity is
 * finishing.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.List;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

class PendingUsersQueryCallback implements IUserCollectionQuerier.ResultCallback {
    final FindFriendsActivity2 activity;

    PendingUsersQueryCallback(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<IUser> result) {
        if (activity.isFinishing()) {
            return;
        }
        // The finishing check is repeated inside the posted runnables, because the activity can
        // start finishing before they run.
        activity.runOnUiThread(new PendingUsersResultRunnable(this, result));
    }

    @Override
    public void onError(Exception e) {
        if (activity.isFinishing()) {
            return;
        }
        e.printStackTrace();
        FamilyLogger.getInstance().logError("queryPendingUser failed", e);
        activity.runOnUiThread(new PendingUsersErrorRunnable(this));
    }
}
