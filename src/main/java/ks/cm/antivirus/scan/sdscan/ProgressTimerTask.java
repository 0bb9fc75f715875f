/*
 * Timer task that posts message 5 to the activity's UI handler on each run, where ScanHandler
 * shows the elapsed scan time and advances scanSeconds; any exception from posting is swallowed.
 */
package ks.cm.antivirus.scan.sdscan;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final SDCardScanActivity activity;

    ProgressTimerTask(final SDCardScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            final Message message = activity.uiHandler.obtainMessage();
            message.what = 5;
            activity.uiHandler.sendMessage(message);
        } catch (Exception e) {
        }
    }
}
