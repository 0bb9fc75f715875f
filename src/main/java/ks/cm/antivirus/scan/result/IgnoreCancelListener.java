package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * No in the ignore dialog: the dialog closes and the list stays.
 */
class IgnoreCancelListener implements View.OnClickListener {

    final UrlTraceDetailActivity activity;
    final CommonShowDialog dialog;

    IgnoreCancelListener(UrlTraceDetailActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
