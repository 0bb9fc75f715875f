/*
 * Receives refresh results: an available restore operation is forwarded to the activity on the UI
 * thread unless the activity is finishing, and errors are only logged.
 */
package ks.cm.antivirus.find.friends.ui;

import android.util.Log;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class RefreshCallback implements IUserCollectionController.RefreshOperationCallback {

    final FindFriendsActivity activity;
    RefreshCallback(FindFriendsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRestoreAvailable(IUserCollectionController.IRestoreOperation operation) {
        // The finishing check runs on the calling thread, before the runnable is posted.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new RestoreRunnable(this, operation));
        }
    }

    @Override
    public void onError(Exception error) {
        Log.i("TAG", "error");
    }
}
