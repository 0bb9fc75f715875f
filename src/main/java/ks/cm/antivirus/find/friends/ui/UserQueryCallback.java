/*
 * Receives a single-user query result and posts it to the UI thread through the layout's context,
 * which must be an Activity for the cast. Only the first list entry is used there, and query
 * errors are only printed.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;

import java.util.List;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

class UserQueryCallback implements IUserCollectionQuerier.ResultCallback {

    final UserAddedListener parent;
    
    UserQueryCallback(UserAddedListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onResult(final List<IUser> users) {
        ((Activity) this.parent.layout.context).runOnUiThread(new ShowFirstUserRunnable(this, users));
    }

    @Override
    public void onError(Exception error) {
        error.printStackTrace();
    }

}
