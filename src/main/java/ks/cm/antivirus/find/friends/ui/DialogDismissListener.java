/*
 * On any dismissal of the dialog it listens to, clears the pending restore operation so that a
 * later Open click or privacy OK no longer acts on it.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final FindFriendsActivity activity;
    DialogDismissListener(FindFriendsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.pendingRestoreOperation = null;
    }

}
