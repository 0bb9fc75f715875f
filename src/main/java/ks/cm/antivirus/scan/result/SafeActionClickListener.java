/*
 * Action button of a safe-page dialog. It dismisses the dialog, forwards the stored package name
 * and code to activity.handleAction, then sets scrollOffset to 1.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class SafeActionClickListener implements View.OnClickListener {

    final ScanPageResultSafe owner;
    final ShowDialog dialog;
    final String target;
    final int code;

    SafeActionClickListener(ScanPageResultSafe mainPage, ShowDialog dialog, String pkgName, int code) {
        this.owner = mainPage;
        this.dialog = dialog;
        this.target = pkgName;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.activity.handleAction(target, code);
        // SafeDismissRestoreListener passes this value to onDialogResult and then resets it to 0.
        owner.scrollOffset = 1;
    }

}
