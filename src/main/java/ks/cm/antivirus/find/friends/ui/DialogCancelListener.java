package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A cancelled photo chooser keeps the old photo.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ChooseUserPhotoDialogHelper helper;
    final Dialog dialog;

    DialogCancelListener(ChooseUserPhotoDialogHelper helper, Dialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        helper.onConfirm(null, false, dialog);
    }
}
