package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * Yes in the ignore dialog: the caller gets ACTION_IGNORE.
 */
class IgnoreConfirmListener implements View.OnClickListener {

    final UrlTraceDetailActivity activity;
    final CommonShowDialog dialog;

    IgnoreConfirmListener(UrlTraceDetailActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishWithAction(UrlTraceDetailActivity.ACTION_IGNORE);
    }
}
