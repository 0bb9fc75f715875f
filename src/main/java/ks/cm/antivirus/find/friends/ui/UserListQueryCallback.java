/*
 * Receives the full user list. Under the activity's lock it stores the list in pendingUsers if the
 * scroll bar is not built, or otherwise sets it on the scroll bar and handles the activity's
 * current intent.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.List;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

class UserListQueryCallback implements IUserCollectionQuerier.ResultCallback {
    final FindFriendsActivity2 activity;

    UserListQueryCallback(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<IUser> result) {
        synchronized (activity.lock) {
            if (activity.scrollBarLayout == null) {
                activity.pendingUsers = result;
            } else {
                activity.scrollBarLayout.setUsers(result);
                // The intent is handled only after the users are set and only in this branch, so
                // the pendingUsers path does not handle it here.
                activity.handleIntent(activity.getIntent());
            }
        }
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
    }
}
