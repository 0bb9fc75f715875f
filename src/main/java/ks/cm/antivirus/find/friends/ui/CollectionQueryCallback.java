/*
 * Receives the all-users query result and moves it onto the UI thread through the layout's
 * context, which must be an Activity for the cast to succeed. Query errors are only printed.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;

import java.util.List;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

class CollectionQueryCallback implements IUserCollectionQuerier.ResultCallback {

    final CollectionChangedListener parent; 
    
    CollectionQueryCallback(CollectionChangedListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onResult(List<IUser> users) {
        ((Activity) this.parent.layout.context).runOnUiThread(new ApplyUsersRunnable(this, users));
    }

    @Override
    public void onError(Exception error) {
        error.printStackTrace();
    }

}
