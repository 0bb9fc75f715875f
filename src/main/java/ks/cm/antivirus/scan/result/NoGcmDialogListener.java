package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * The button of the "no cloud messaging" explanation closes it.
 */
class NoGcmDialogListener implements View.OnClickListener {

    final MoreFunctionListActivity activity;
    final CommonShowDialog dialog;

    NoGcmDialogListener(MoreFunctionListActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
