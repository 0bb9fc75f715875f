/*
 * Receives the user list reloaded after a photo is cleared. Under the activity's lock it sets the
 * list on the scroll bar, or stores it in pendingUsers when the scroll bar does not exist yet.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.List;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

class UserListLoadCallback implements IUserCollectionQuerier.ResultCallback {
    final UserPhotoSelectListener listener;

    UserListLoadCallback(UserPhotoSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(List<IUser> result) {
        synchronized (listener.activity.lock) {
            if (listener.activity.scrollBarLayout == null) {
                listener.activity.pendingUsers = result;
            } else {
                listener.activity.scrollBarLayout.setUsers(result);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Errors are only printed, and the scroll bar keeps the users it already had.
        e.printStackTrace();
    }
}
