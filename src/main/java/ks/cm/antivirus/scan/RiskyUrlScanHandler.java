package ks.cm.antivirus.scan;

import android.os.Handler;
import android.os.Message;

/**
 * Gets the message of TransitionAnimActivity: once the transition is over, the screen shows the
 * privacy-safe result.
 */
class RiskyUrlScanHandler extends Handler {

    final RiskyUrlScanActivity activity;

    RiskyUrlScanHandler(RiskyUrlScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == TransitionAnimActivity.MSG_TRANSITION_DONE && !activity.isFinishing()) {
            activity.isScanning = false;
            activity.showPrivacyResult();
        }
    }
}
