package ks.cm.antivirus.scan;

import ks.cm.antivirus.pushnotification.PushNotificationDialog;

/**
 * Switches the activity to page 1 when the push dialog action is taken.
 */
class PushDialogListener implements PushNotificationDialog.OnScanDialogListener {

    final ScanMainActivity activity;

    PushDialogListener(final ScanMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAction() {
        activity.switchToPage(1);
    }
}
