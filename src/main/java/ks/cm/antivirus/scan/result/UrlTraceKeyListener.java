/*
 * Key listener for the URL trace dialog. Back reports action 4 and dismisses the stored dialog,
 * and returning true for every key means no key reaches the dialog's default handling.
 */
package ks.cm.antivirus.scan.result;

import android.content.DialogInterface;
import android.view.KeyEvent;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class UrlTraceKeyListener implements DialogInterface.OnKeyListener {

    final UrlTraceDetailActivity activity;
    final CommonShowDialog dialog;

    UrlTraceKeyListener(UrlTraceDetailActivity mainActivity, CommonShowDialog showDialog) {
        activity = mainActivity;
        dialog = showDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.reportAction((short) 4);
            this.dialog.dismiss();
        }
        return true;
    }
}
