package ks.cm.antivirus.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Handles the two push actions and ignores any other action.
 */
class PushActionReceiver extends BroadcastReceiver {

    final ScanMainActivity activity;

    PushActionReceiver(final ScanMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(final Context arg0, final Intent arg1) {
        if (arg1.getAction().equals("ks.cm.antivirus.push")) {
            activity.refreshPushHint();
        } else if (arg1.getAction().equals("ks.cm.antivirus.push.cancel")) {
            // pushHintView is assigned in TitleBarController.initTitleBar, so that must have run
            // first.
            activity.pushHintView.setVisibility(View.GONE);
        }
    }
}
