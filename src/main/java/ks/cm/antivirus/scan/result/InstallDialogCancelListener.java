package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

/**
 * Cancel in the install prompt closes it.
 */
class InstallDialogCancelListener implements View.OnClickListener {

    final MoreFunctionListActivity activity;
    final ShowDialog dialog;

    InstallDialogCancelListener(MoreFunctionListActivity activity, ShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
