/*
 * Turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into calls on one listener, chosen by the
 * broadcast's "reason" extra: home key, recent apps or global actions. Any other action, a missing
 * reason or an unknown reason is ignored. A broadcast that arrives while no listener is set is
 * dropped.
 */
package ks.cm.antivirus.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BlockEventReceiver extends BroadcastReceiver {
    private static final String REASON_KEY = "reason";
    private static final String HOME_KEY_REASON = "homekey";
    private static final String RECENT_APPS_REASON = "recentapps";
    private static final String GLOBAL_ACTIONS_REASON = "globalactions";

    private BlockEventReceiverListner listener;

    public void setListener(BlockEventReceiverListner listener) {
        // Only one listener is held; a new call replaces the previous one, and null stops all
        // callbacks.
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(REASON_KEY);
            // Strings are compared with equals on the constant values, so the match is exact and
            // case-sensitive.
            if (reason != null && reason.equals(HOME_KEY_REASON)) {
                if (listener != null) {
                    listener.onHomeKeyPressed();
                }
            } else if (reason != null && reason.equals(RECENT_APPS_REASON)) {
                if (listener != null) {
                    listener.onRecentAppsPressed();
                }
            } else if (reason != null && reason.equals(GLOBAL_ACTIONS_REASON)) {
                if (listener != null) {
                    listener.onGlobalActions();
                }
            }
        }
    }

    /**
     * Told which system key closed the system dialogs.
     */
    public interface BlockEventReceiverListner {
        void onHomeKeyPressed();

        void onRecentAppsPressed();

        void onGlobalActions();
    }
}
