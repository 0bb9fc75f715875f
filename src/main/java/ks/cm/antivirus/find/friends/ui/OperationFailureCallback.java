/*
 * Operation callback that ignores success. On error it posts an OperationFailureRunnable to the UI
 * thread, which clears the locating state at the stored position and shows a failure toast.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class OperationFailureCallback implements IUserCollectionController.OperationCallback {
    final FindFriendsActivity2 activity;
    final IUser user;
    final int position;

    OperationFailureCallback(FindFriendsActivity2 activity, IUser user, int position) {
        this.activity = activity;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
        activity.runOnUiThread(new OperationFailureRunnable(this));
    }
}
