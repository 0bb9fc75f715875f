/*
 * Implements ScanMainActivity's hide-point callback for the push dialog; it keeps the dialog
 * reference, but its callback does nothing.
 */
package ks.cm.antivirus.pushnotification;

import ks.cm.antivirus.scan.ScanMainActivity;

class DialogHidePointListener implements ScanMainActivity.HidePointListener {

    final PushNotificationDialog dialog;

    DialogHidePointListener(PushNotificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onHidePoint() {
        // Nothing to do
    }
}
