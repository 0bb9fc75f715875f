/*
 * Lets the back key close a dialog. On back it dismisses the dialog if it is still showing, and it
 * always returns false, so the key event is never consumed here.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final private InvitationProcessor owner;

    BackKeyListener(InvitationProcessor owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (((Dialog) dialog).isShowing()) {
                dialog.dismiss();
            }
        }
        return false;
    }
}
