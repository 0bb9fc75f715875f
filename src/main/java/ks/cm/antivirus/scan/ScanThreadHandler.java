/*
 * A Handler bound to the given Looper. It runs ScanPage.startJunkScan for message 1 and ignores
 * other codes, so the junk scan starts on that Looper's thread rather than the sender's.
 */
package ks.cm.antivirus.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScanThreadHandler extends Handler {
    final ScanPage scanPage;

    ScanThreadHandler(ScanPage scanPage, Looper looper) {
        super(looper);
        this.scanPage = scanPage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            case 1:
                scanPage.startJunkScan();
                break;
        }
    }
};
