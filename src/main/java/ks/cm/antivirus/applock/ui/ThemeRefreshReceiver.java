/*
 * Reloads the theme list when the refresh broadcast arrives: it stops the refresh button's spin,
 * refreshes the adapter's data and redraws the list.
 */
package ks.cm.antivirus.applock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Event handler for broadcast event "ks.cm.applock.action.refresh.theme.list"
 */
class ThemeRefreshReceiver extends BroadcastReceiver {

    final AppLockDialogFactory.ThemeListDialog dialog;
    
    ThemeRefreshReceiver(AppLockDialogFactory.ThemeListDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and other actions are ignored.
        if (intent != null) {
            // Putting the constant first makes a null action simply fail the match.
            if ("ks.cm.applock.action.refresh.theme.list".equals(intent.getAction())) {
                // Stopping the animation first ends the spin started by the refresh button before
                // the list is reloaded.
                dialog.refreshButton.clearAnimation();
                dialog.adapter.refresh();
                dialog.adapter.notifyDataSetChanged();
            }
        }
    }

}
