/*
 * Waits in the background for KInfocClient.isReady(), checking every 500 ms for up to 3000 ms,
 * then passes the activity's launch intent to handleIntent whether or not the client became ready.
 */
package ks.cm.antivirus.antiharass.ui;

import android.os.SystemClock;

import com.drarivik.common.kinfoc.KInfocClient;

class ActivityInitThread extends Thread {
    final AntiharassActivity activity;

    ActivityInitThread(AntiharassActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        int wait = 0;
        int checkTime = 500;
        int maxWait = 3000;
        // 等待KInfocClient就绪，最多等待3秒
        while (wait < maxWait && !KInfocClient.isReady()) {
            // The loop sleeps at most six times: wait goes 0, 500, …, 2500, and reaching 3000 ends
            // it even if the client is still not ready.
            wait += checkTime;
            SystemClock.sleep(checkTime);
        }

        // handleIntent runs on this worker thread, not the UI thread, and it also runs after a
        // timeout.
        activity.handleIntent(activity.getIntent());
    }
}
