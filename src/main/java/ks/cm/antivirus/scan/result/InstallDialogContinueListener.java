package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

/**
 * Continue in the install prompt: the store page of the cleaner opens.
 */
class InstallDialogContinueListener implements View.OnClickListener {

    final MoreFunctionListActivity activity;
    final ShowDialog dialog;
    final String packageName;
    final int referrer;

    InstallDialogContinueListener(MoreFunctionListActivity activity, ShowDialog dialog, String packageName, int referrer) {
        this.activity = activity;
        this.dialog = dialog;
        this.packageName = packageName;
        this.referrer = referrer;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.openPlayStore(packageName, referrer);
    }
}
