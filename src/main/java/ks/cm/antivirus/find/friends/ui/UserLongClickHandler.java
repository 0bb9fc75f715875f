/*
 * Forwards a long press on a user in the scroll bar to the activity, which shows the photo chooser
 * for that user.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUser;

class UserLongClickHandler implements IFindFamilyScrollBarController.UserLongClickListener {
    final FindFriendsActivity2 activity;

    UserLongClickHandler(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onUserLongClick(IUser user) {
        activity.showUserPhotoChooser(user);
    }
}
