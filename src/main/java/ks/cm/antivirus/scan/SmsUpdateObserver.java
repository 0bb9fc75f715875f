/*
 * Forwards each SMS scan update to ScanPage's handler as empty message 18, so the page handles it
 * on the handler's thread rather than the scan task's.
 */
package ks.cm.antivirus.scan;

import ks.cm.antivirus.scan.sms.SmsScanAsyncTask;

class SmsUpdateObserver implements SmsScanAsyncTask.IUpdateObserver {
    final ScanPage scanPage;

    SmsUpdateObserver(ScanPage scanPage) {
        this.scanPage = scanPage;
    }

    @Override
    public void onUpdate() {
        scanPage.handler.sendEmptyMessage(18);
    }
}
