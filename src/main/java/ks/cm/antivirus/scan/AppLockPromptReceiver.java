/*
 * Reacts to a broadcast by offering one app-lock dialog, but only while the activity's scanPagePre
 * exists and has started.
 */
package ks.cm.antivirus.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.applock.ui.AppLockGuideDialog;
import ks.cm.antivirus.applock.ui.AppLockWarningDialog;

class AppLockPromptReceiver extends BroadcastReceiver {
    final ScanMainActivity activity;

    AppLockPromptReceiver(final ScanMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(final Context arg0, final Intent arg1) {
        if (activity.scanPagePre == null || !activity.scanPagePre.started) {
            return;
        }

        String recommendPkg = "";

        // The warning is checked first, and the guide is considered only when the warning
        // declines, so the two dialogs never stack.
        if (AppLockWarningDialog.shouldShow(recommendPkg)) {
            new AppLockWarningDialog(activity).show();
        } else if (AppLockGuideDialog.shouldShow(recommendPkg)) {
            new AppLockGuideDialog(activity).show();
        }
    }
}
