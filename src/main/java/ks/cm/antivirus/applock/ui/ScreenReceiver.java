package ks.cm.antivirus.applock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while the lock overlay is shown. The home and recent-apps keys close system dialogs;
 * the locked app then goes to the background, so the overlay is taken down with it.
 */
class ScreenReceiver extends BroadcastReceiver {
    final AppLockWindow window;

    ScreenReceiver(AppLockWindow window) {
        this.window = window;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        if (("homekey".equals(reason) || "recentapps".equals(reason)) && window.isShowing()) {
            window.handler.post(new Runnable() {
                @Override
                public void run() {
                    window.leaveLockScreenImmediately();
                }
            });
        }
    }
}
