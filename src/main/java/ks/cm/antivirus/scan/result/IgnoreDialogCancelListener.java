package ks.cm.antivirus.scan.result;

import android.content.DialogInterface;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * The ignore dialog was cancelled (outside touch): it closes and nothing is ignored.
 */
class IgnoreDialogCancelListener implements DialogInterface.OnCancelListener {

    final UrlTraceDetailActivity activity;
    final CommonShowDialog dialog;

    IgnoreDialogCancelListener(UrlTraceDetailActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        dialog.dismiss();
    }
}
