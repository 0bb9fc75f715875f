/*
 * Dismiss button of the rate dialog. It closes the dialog, notifies the page, and records 0 in
 * lastClickedIndex, which SafeRatingDismissListener reports as do_rate.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class SafeDismissClickListener implements View.OnClickListener {

    final ScanPageResultSafe owner;
    final ShowDialog shower;

    SafeDismissClickListener(ScanPageResultSafe mainPage, ShowDialog shower) {
        this.owner = mainPage;
        this.shower = shower;
    }

    @Override
    public void onClick(View v) {
        shower.dismiss();
        owner.onRateDialogClosed();
        owner.lastClickedIndex = 0;
    }
}
