/*
 * Main-thread handler for the scan activity keyed by msg.what: engine bind and unbind, virus
 * database version refresh, notification updates, process exit and the rate-star blink loop.
 */
package ks.cm.antivirus.scan;

import android.os.Handler;
import android.os.Message;

import ks.cm.antivirus.common.utils.InstalledAppsHelper;
import ks.cm.antivirus.main.GlobalPref;

class ScanMainHandler extends Handler {
	
	final ScanMainActivity activity;
	
	ScanMainHandler(ScanMainActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.refreshVirusDbVersion();
                break;
            case 10:
                // 仅仅做绑定处理，不弄其他
                activity.bindScanEngine();
                break;
            case 11:
                // unbind引擎服务
                activity.unbindScanEngine();
                break;
            // Exit path: flags the immediate exit and releases the engine and installed-app helper
            // before System.exit ends the process.
            case 2:
                GlobalPref.getInstance().setExitedImmediately(true);
                // unbind引擎服务
                activity.unbindScanEngine();
                InstalledAppsHelper.getInstance().release();
                System.exit(0);
                break;
            case 0:
                activity.notificationUpdater.update(msg.arg1, msg.arg2);
                break;
            // Messages 13 and 14 form a loop: 13 with index i posts 14 with i after 300 ms, and 14
            // shows rateStarIcons[i] and posts 13 with i ^ 1, so starting at 0 the image
            // alternates 0, 1, 0 every 600 ms until rateCancelled is set.
            case 13:
                if (!activity.rateCancelled) {
                    int rateIndex = msg.arg1;
                    final Message rateMsg = activity.uiHandler.obtainMessage(14, rateIndex, 0);
                    sendMessageDelayed(rateMsg, 300);
                }
                break;
            case 14:
                if (!activity.rateCancelled) {
                    int rateIndex = msg.arg1;
                    activity.rateStarImage.setImageResource(activity.rateStarIcons[rateIndex]);
                    final Message rateMsg = activity.uiHandler.obtainMessage(13, (rateIndex ^ 1), 0);
                    sendMessageDelayed(rateMsg, 300);
                }
                break;
        }

    }
}
