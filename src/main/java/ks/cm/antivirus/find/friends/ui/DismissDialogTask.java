/*
 * Runnable that InvitationProcessor.dismissDialogOnUiThread posts to the UI thread. It dismisses
 * the given dialog and then the processor's loading dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;

class DismissDialogTask implements Runnable {
    final private Dialog dialog;
    final private InvitationProcessor owner;

    DismissDialogTask(InvitationProcessor owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // A null dialog skips both dismissals.
        if (dialog != null) {
            dialog.dismiss();
            this.owner.dismissLoadingDialog();
        }
    }
}
