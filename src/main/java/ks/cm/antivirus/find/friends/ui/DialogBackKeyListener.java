/*
 * Dismisses a showing dialog on Back and returns false, so the event stays unconsumed and still
 * reaches the dialog's default handling.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final ConfirmCodeActivity2 activity;
    
    DialogBackKeyListener(ConfirmCodeActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && ((Dialog) dialog).isShowing()) {
            dialog.dismiss();
        }
        return false;
    }

}
