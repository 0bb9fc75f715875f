package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Confirms the photo choice: it is saved and the dialog closes.
 */
class OkButtonClickListener implements View.OnClickListener {
    final ChooseUserPhotoDialogHelper helper;
    final PhotoSource source;
    final Dialog dialog;

    OkButtonClickListener(ChooseUserPhotoDialogHelper helper, PhotoSource source, Dialog dialog) {
        this.helper = helper;
        this.source = source;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        helper.onConfirm(source, true, dialog);
    }
}
