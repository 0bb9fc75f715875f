/*
 * Rate button. It closes the dialog, records 1 as lastClickedIndex for the dismissal report, and
 * tries to open the app's Play Store page. onRatePageOpened runs only when openGooglePlay returns
 * true.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.utils.PackageUtils;

class SafeRateClickListener implements View.OnClickListener {

    final ScanPageResultSafe owner;
    final ShowDialog dialog;

    SafeRateClickListener(ScanPageResultSafe mainPage, ShowDialog showDialog) {
        this.owner = mainPage;
        this.dialog = showDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.onRateDialogClosed();
        owner.lastClickedIndex = 1;
        if (owner.activity.openGooglePlay(PackageUtils.getAppPackageName())) {
            owner.activity.onRatePageOpened();
        }
    }
}
