/*
 * Worker-thread step that finds the icon to show behind the lock screen. It passes the icon to the
 * view's gradient and blur builders, then posts it to the view's handler as MSG_LOAD_ICON_DONE so
 * it is displayed on the handler's thread. The icon comes from the running activity for the locked
 * package when one is found, else from the locked component; either way it falls back to the app
 * icon.
 */
package ks.cm.antivirus.applock.ui;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

class AppLockResolveIconRunnable implements Runnable {
    final AppLockLoadIconRunnable task;

    AppLockResolveIconRunnable(AppLockLoadIconRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        Drawable icon = null;
        try {
            boolean usingRuntime = false;
            String packageName;

            ComponentName activity = task.view.findRunningActivity(task.view.mPackageName);
            if (activity != null) {
                try {
                    icon = task.view.mPackageManager.getActivityIcon(activity);
                    usingRuntime = true;
                } catch (PackageManager.NameNotFoundException nameNotFound) {
                    icon = task.view.mPackageManager.getApplicationIcon(task.view.mPackageName);
                }
            } else {
                // No running activity found, use the locked component's icon
                try {
                    icon = task.view.mPackageManager.getActivityIcon(task.view.mComponent);
                } catch (PackageManager.NameNotFoundException nameNotFound) {
                    icon = task.view.mPackageManager.getApplicationIcon(task.view.mPackageName);
                }
            }
            // Launch background blurring operation
            if (icon != null) {
                packageName = task.view.mPackageName;
                if (usingRuntime) {
                    // With a running activity, the gradient is keyed by that component's string
                    // form instead of the bare package name.
                    packageName = activity.toString();
                }
                task.view.setGradientBackground(packageName, icon);
                task.view.blurBackground(icon);

                task.view.mHandler.sendMessage(task.view.mHandler.obtainMessage(AppLockScreenHandler.MSG_LOAD_ICON_DONE, icon));
            }

        } catch (Exception e) {
            // Any failure, including a missing app icon, is only printed, and no done message is
            // sent.
            e.printStackTrace();
        }
    }
}
