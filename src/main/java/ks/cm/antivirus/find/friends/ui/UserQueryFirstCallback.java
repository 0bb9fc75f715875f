/*
 * Takes the first user of a query result and posts a RelocateUserTask for it to the UI thread. A
 * null or empty result does nothing, and so does an error.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.List;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

class UserQueryFirstCallback implements IUserCollectionQuerier.ResultCallback {
    final FindFriendsActivity2 activity;

    UserQueryFirstCallback(FindFriendsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<IUser> result) {
        if (result != null && result.size() > 0) {
            IUser user = result.get(0);            
            activity.runOnUiThread(new RelocateUserTask(this, user));
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
