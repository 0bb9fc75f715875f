package com.alterel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import client.core.EventBus;

import com.alterel.event.market.PackageAddEvent;
import com.alterel.event.market.PackageRemoveEvent;
import com.alterel.event.market.PackageReplaceEvent;

/**
 * Turns package broadcasts into market events on the "ui" group: an install gives a
 * PackageAddEvent, an update (added while replacing) a PackageReplaceEvent, an uninstall or a
 * removed system app a PackageRemoveEvent. The removal half of an update is not reported.
 */
public class UninstallBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_REMOVED_SYSTEM_APP = "com.alterel.receiver.ACTION_REMOVED_SYSTEM_APP";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        String pkg = getPackageName(intent);
        if (action == null || pkg == null) {
            return;
        }
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (replacing) {
                EventBus.getInstance().post(new PackageReplaceEvent(pkg));
            } else {
                EventBus.getInstance().post(new PackageAddEvent(pkg));
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (!replacing) {
                EventBus.getInstance().post(new PackageRemoveEvent(pkg));
            }
        } else if (ACTION_REMOVED_SYSTEM_APP.equals(action)) {
            EventBus.getInstance().post(new PackageRemoveEvent(pkg));
        }
    }

    private static String getPackageName(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            return data.getSchemeSpecificPart();
        }
        return null;
    }
}
