/*
 * When the selected user's data changes, stores that user as selectedUser, updates the map if a
 * controller exists, then focuses the activity on the user.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUser;

class SelectedUserChangeHandler implements IFindFamilyScrollBarController.SelectedUserDataChangeListener {
    final FindFriendsActivity2 activity;

    SelectedUserChangeHandler(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectedUserDataChanged(IUser user) {
        activity.selectedUser = user;
        if (activity.mapController != null) {
            activity.mapController.updateUser(user);
        }
        activity.focusUser(user);
    }
}
