/*
 * Passes a tapped user to the activity, then tracks the switch to that user, reading selectedUser
 * only after onUserTapped has run.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUser;

class UserSelectHandler implements IFindFamilyScrollBarController.UserSelectListener {
    final FindFriendsActivity2 activity;

    UserSelectHandler(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onUserSelect(IUser user) {
        activity.onUserTapped(user);
        activity.trackUserSwitch(activity.selectedUser, user);
    }
}
