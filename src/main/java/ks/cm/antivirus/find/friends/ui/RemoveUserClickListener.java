package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class RemoveUserClickListener implements View.OnClickListener {
    final FindFriendsActivity2 activity;
    final CommonShowDialog dialog;
    final IUser user;

    RemoveUserClickListener(FindFriendsActivity2 activity, CommonShowDialog dialog, IUser user) {
        this.activity = activity;
        this.dialog = dialog;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the checks below and is cleared in this class only when offline.
        // Once set, later taps do nothing until something else clears it.
        if (!activity.stopSharingPending) {
            activity.stopSharingPending = true;
            
            IUserCollectionController controller = activity.getController();
            if(controller == null) {
                dialog.dismiss();
                return;
            }
            // When offline this returns with the dialog open and no loading shown. The flag is
            // cleared so a later tap can retry.
            if(!activity.isNetworkAvailable()) {
                activity.stopSharingPending = false;
                return;
            }
            try {
                activity.showLoading();
                // The callback closes the dialog on either outcome; the catch handles a
                // synchronous throw.
                controller.removeUser(user.getId(), new RemoveUserCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
                FindFriendsActivity2.dismissDialog(activity, dialog);
            }
        }
    }
}
