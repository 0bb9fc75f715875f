/*
 * Runs a star animation by alternating two messages on the given looper. what 0 waits 300 ms; what
 * 1 shows starDrawables[index] and schedules the other index. Setting dismissScanActivityTitle
 * ends the cycle at the next message, and other what values are ignored.
 */
package ks.cm.antivirus.scan.result;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SafeImageFlipHandler extends Handler {

    final ScanPageResultSafe owner;

    SafeImageFlipHandler(ScanPageResultSafe mainPage, Looper looper) {
        super(looper);
        this.owner = mainPage;
    }

    @Override
    public void handleMessage(Message msg) {
        int index;
        switch (msg.what) {
            case 0:
                if (owner.dismissScanActivityTitle) {
                    return;
                }
                index = msg.arg1;
                // The message is obtained from owner.uiHandler, but sendMessageDelayed on this
                // handler makes this handler its target, so the loop stays here.
                Message nextMsg = owner.uiHandler.obtainMessage(1, index, 0);
                sendMessageDelayed(nextMsg, 300);
                break;
            case 1:
                if (owner.dismissScanActivityTitle) {
                    return;
                }
                index = msg.arg1;
                owner.starSwitcher.setImageResource(owner.starDrawables[index]);
                // index ^ 1 toggles between 0 and 1, so only starDrawables[0] and [1] are used;
                // e.g. showing 1 schedules 0 next.
                Message secNextMsg = owner.uiHandler.obtainMessage(0, index ^ 1, 0);
                sendMessageDelayed(secNextMsg, 300);
                break;
        }
    }
}
