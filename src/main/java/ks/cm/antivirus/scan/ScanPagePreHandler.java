/*
 * A Handler that calls ScanPagePre.refreshState for message 1 and ignores every other code. It
 * runs on the Looper of the thread that constructs it.
 */
package ks.cm.antivirus.scan;

import android.os.Handler;
import android.os.Message;

class ScanPagePreHandler extends Handler {
    final ScanPagePre scanPagePre;

    ScanPagePreHandler(ScanPagePre scanPagePre) {
        this.scanPagePre = scanPagePre;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;
        case 1:
            scanPagePre.refreshState();
            break;
        }
    }

};
