/*
 * Confirms a user deletion by asking the activity's controller to remove the user, with a
 * DeleteUserCallback that closes the dialog once the removal ends.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.interfaces.IUser;

class DeleteUserClickListener implements View.OnClickListener {
    final FindFriendsActivity2 activity;
    final IUser user;
    final CommonShowDialog dialog;
    
    DeleteUserClickListener(FindFriendsActivity2 activity, IUser user, CommonShowDialog dialog) {
        this.activity = activity;
        this.user = user;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // With no controller or no user there is nothing to remove, so the dialog is closed at
        // once and nothing is requested.
        if ((activity.controller == null) || (user == null)) {
            FamilyLogger.getInstance().logMessage("not in correct state to delete user");
            FindFriendsActivity2.dismissDialog(activity, dialog);
        } else {
            try {
                // Loading is shown before the request, and the dialog stays open until the
                // callback or the catch below closes it.
                activity.showLoading();
                activity.controller.removeUser(user.getId(), new DeleteUserCallback(this));
            } catch (Exception e) {
                // If removeUser throws, no callback will come, so the dialog is closed here.
                e.printStackTrace();
                FindFriendsActivity2.dismissDialog(activity, dialog);
            }
        }
    }
}
