/*
 * Closes the invitation dialog on Back. It reacts to every Back action but checks isShowing first,
 * and returns false so the dialog's default key handling still runs.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class ResponseBackKeyListener implements DialogInterface.OnKeyListener {
    final ResponseInvitationActivity activity;

    ResponseBackKeyListener(ResponseInvitationActivity activity) {
        this.activity = activity;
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
