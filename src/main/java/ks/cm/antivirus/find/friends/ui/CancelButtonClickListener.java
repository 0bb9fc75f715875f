package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Leaves the photo as it was and closes the dialog.
 */
class CancelButtonClickListener implements View.OnClickListener {
    final ChooseUserPhotoDialogHelper helper;
    final PhotoSource source;
    final Dialog dialog;

    CancelButtonClickListener(ChooseUserPhotoDialogHelper helper, PhotoSource source, Dialog dialog) {
        this.helper = helper;
        this.source = source;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        helper.onConfirm(source, false, dialog);
    }
}
