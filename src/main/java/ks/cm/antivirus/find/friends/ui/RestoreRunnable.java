/*
 * Carries a restore operation onto the UI thread and passes it to handleRestore on the activity
 * held by the refresh callback.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

class RestoreRunnable implements Runnable {

    final RefreshCallback callback;
    final IUserCollectionController.IRestoreOperation operation;
    
    RestoreRunnable(RefreshCallback callback, IUserCollectionController.IRestoreOperation operation) {
        this.callback = callback;
        this.operation = operation;
    }
    
    @Override
    public void run() {
        callback.activity.handleRestore(operation);
    }

}
