/*
 * Runs the activity's UI updates on the looper it is given, dispatching on message codes sent by
 * the scan callbacks, the timer task, the color callback and the service connection. It holds the
 * activity only weakly, so messages that arrive after the activity is collected are dropped.
 */
package ks.cm.antivirus.scan.sdscan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import ks.cm.antivirus.common.utils.DateFormatter;
import ks.cm.antivirus.neweng.IApkResult;

class ScanHandler extends Handler {

    private final WeakReference<SDCardScanActivity> activityRef;

    public ScanHandler(SDCardScanActivity activity, Looper looper) {
        super(looper);
        activityRef = new WeakReference<SDCardScanActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final SDCardScanActivity activity = activityRef
                .get();
        if (null == activity) {
            return;
        }
        switch (msg.what) {
            case 1: // scan finished
                activity.showScanResult();
                break;

            case 3: // background colors
                activity.scanBackground.applyColors(msg.arg1, msg.arg2);
                break;

            case 6: { // engine ready
                activity.startScanAnimation();
                // Starts the tip rotation: message 4 re-posts itself every 5 seconds, so the tips
                // keep flipping until those messages are removed from the handler.
                sendEmptyMessageDelayed(4,
                        5000L);
                break;
            }
            case 4: { // next tip
                activity.tipFlipper.showNext();
                // 5 seconds to do it again
                sendEmptyMessageDelayed(4,
                        5000L);
                break;
            }
            case 0: // scan progress
                // arg1 is the whole progress percent and arg2 the running scanned count, as set by
                // ScanUiCallbackStub.
                activity.updateScanProgress((IApkResult) msg.obj, msg.arg1, msg.arg2);
                break;

            case 5: { // timer tick
                // Formats the current value of scanSeconds and then adds one, so the first tick
                // shows zero elapsed seconds.
                activity.scanTimeText.setText(String
                        .valueOf(DateFormatter
                                .formatTime(activity.scanSeconds++)));
                break;
            }

            case 8: {
                activity.reportScanResult();
                break;
            }

            case 7: {
                activity.stopScan();
                break;
            }

            default:
                break;
        }
    }
}
