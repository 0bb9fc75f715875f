/*
 * On dismissal, finishes the guide dialog only when its reportOnDismiss flag is set.
 */
package ks.cm.antivirus.applock.ui;

import android.content.DialogInterface;

/**
 * Event listener for AppLockGuideLockDialog "dismissed"
 */
class GuideLockDismissListener implements DialogInterface.OnDismissListener {

    final AppLockGuideLockDialog dialog;
    
    GuideLockDismissListener(AppLockGuideLockDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reads the stored guide dialog, not the DialogInterface parameter; when the flag is
        // false, dismissal does nothing more.
        if(this.dialog.reportOnDismiss) {
            this.dialog.finish();
        }
    }
}
