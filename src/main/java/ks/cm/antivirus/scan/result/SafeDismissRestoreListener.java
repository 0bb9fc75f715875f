/*
 * On dialog dismissal, passes false and the current scrollOffset to onDialogResult; the offset is
 * 1 or 2 if the action or cancel button set it. It then resets the offset to 0, so a later
 * dismissal with no button press reports 0.
 */
package ks.cm.antivirus.scan.result;

import android.content.DialogInterface;

class SafeDismissRestoreListener implements DialogInterface.OnDismissListener {

    final ScanPageResultSafe owner;

    SafeDismissRestoreListener(ScanPageResultSafe mainPage) {
        this.owner = mainPage;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.onDialogResult(false, owner.scrollOffset);
        owner.scrollOffset = 0;
    }
}
