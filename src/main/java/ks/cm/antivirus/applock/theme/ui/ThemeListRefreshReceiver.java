package ks.cm.antivirus.applock.theme.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "ks.cm.applock.action.refresh.theme.list": the theme list was updated, so the spinning refresh
 * button stops and the grid reloads.
 */
class ThemeListRefreshReceiver extends BroadcastReceiver {
    final ThemeListActivity activity;

    ThemeListRefreshReceiver(ThemeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "ks.cm.applock.action.refresh.theme.list".equals(intent.getAction())) {
            activity.refreshButton.clearAnimation();
            activity.adapter.refresh();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
