/*
 * Works like SafeRateClickListener, but first saves in GlobalPref that the rate dialog was
 * confirmed. Because it is saved before the dialog closes and before the store is opened, the flag
 * is kept even if openGooglePlay returns false.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.utils.PackageUtils;

class SafeRateGlobalClickListener implements View.OnClickListener {

    final ScanPageResultSafe owner;
    final ShowDialog dialog;

    SafeRateGlobalClickListener(ScanPageResultSafe mainPage, ShowDialog shodlg) {
        this.owner = mainPage;
        this.dialog = shodlg;
    }

    @Override
    public void onClick(View v) {
        GlobalPref.getInstance().setRateDialogConfirmed(true);
        dialog.dismiss();
        owner.onRateDialogClosed();
        owner.lastClickedIndex = 1;
        if (owner.activity.openGooglePlay(PackageUtils.getAppPackageName())) {
            owner.activity.onRatePageOpened();
        }
    }
}
