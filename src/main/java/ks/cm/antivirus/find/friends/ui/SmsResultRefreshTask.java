/*
 * Runnable that closes the SMS result activity's remind dialog if one exists. When the dialog is
 * null, it does nothing.
 */
package ks.cm.antivirus.find.friends.ui;

class SmsResultRefreshTask implements Runnable {
    final private SMSResultActivity activity;

    SmsResultRefreshTask(SMSResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.remindDialog != null) {
            activity.remindDialog.dismiss();
        }
    }
}
