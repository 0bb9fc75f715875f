package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key closes the photo chooser without saving.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final ChooseUserPhotoDialogHelper helper;
    final Dialog dialog;

    DialogKeyListener(ChooseUserPhotoDialogHelper helper, Dialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            helper.onConfirm(null, false, dialog);
            return true;
        }
        return false;
    }
}
