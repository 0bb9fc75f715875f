/*
 * Cancel button of the safe-page dialog. It dismisses the dialog and sets scrollOffset to 2, which
 * SafeDismissRestoreListener then passes to onDialogResult.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class SafeCancelClickListener implements View.OnClickListener {

    final ScanPageResultSafe owner;
    final ShowDialog dialog;

    SafeCancelClickListener(ScanPageResultSafe mainPage, ShowDialog dialog) {
        this.owner = mainPage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.scrollOffset = 2;
    }
}
