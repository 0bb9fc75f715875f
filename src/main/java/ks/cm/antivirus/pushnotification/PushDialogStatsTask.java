/*
 * Runnable that reports a shown dialog's push id with code 2 through
 * PushRegistrar.reportTaskbackAsync; PushNotificationDialog starts it on its own thread.
 */
package ks.cm.antivirus.pushnotification;

import ks.cm.antivirus.pushnotification.gcm.PushRegistrar;

class PushDialogStatsTask implements Runnable {

    final PushNotificationDialog mDialog;
    final String mPushId;

    PushDialogStatsTask(PushNotificationDialog dialog, String pushId) {
        mDialog = dialog;
        mPushId = pushId;
    }

    @Override
    public void run() {
        PushRegistrar.reportTaskbackAsync(mPushId, 2);
    }

}
