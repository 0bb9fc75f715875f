package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;

/**
 * Closes the photo chooser on the UI thread.
 */
class DialogUiRunnable implements Runnable {
    final ChooseUserPhotoDialogHelper helper;
    final Dialog dialog;

    DialogUiRunnable(ChooseUserPhotoDialogHelper helper, Dialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
