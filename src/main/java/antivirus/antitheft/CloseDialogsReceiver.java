package antivirus.antitheft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.util.DebugLog;

/**
 * Registered while the emergency dialer is in front of the hidden lock screen. Home or the
 * recent-apps key closes the system dialogs; the lock screen then comes back at once instead of
 * waiting for the dialer check task.
 */
class CloseDialogsReceiver extends BroadcastReceiver {

    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    final ScreenLockWindow window;

    CloseDialogsReceiver(ScreenLockWindow window) {
        this.window = window;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if (!REASON_HOME_KEY.equals(reason) && !REASON_RECENT_APPS.equals(reason)) {
            return;
        }
        DebugLog.debug("ScreenLockWindow", "system dialogs closed (" + reason + "), show lock screen again");
        if (window.timer != null) {
            window.timer.cancel();
            window.timer = null;
        }
        window.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                window.show();
                try {
                    window.context3.unregisterReceiver(window.closeDialogsReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
