/*
 * Dialog key listener that dismisses a dialog when Back is pressed while it is showing.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelOnBackKeyListener implements DialogInterface.OnKeyListener {

    final ConfirmCodeActivity2 activity;
    
    CancelOnBackKeyListener(ConfirmCodeActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && ((Dialog) dialog).isShowing()) {
            dialog.dismiss();
        }
        // It returns false even after dismissing, so the key event is not marked as consumed and
        // normal handling continues.
        return false;
    }
    
}
