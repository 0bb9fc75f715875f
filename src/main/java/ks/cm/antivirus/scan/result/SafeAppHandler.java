package ks.cm.antivirus.scan.result;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 from AppListLoader: the app list is read, so the loading spinner goes and the list
 * shows the apps.
 */
class SafeAppHandler extends Handler {

    final SafeAppListActivity activity;

    SafeAppHandler(SafeAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0 || activity.isFinishing()) {
            return;
        }
        activity.hideLoadingAnimation();
        synchronized (activity.listLock) {
            activity.allApps.clear();
            synchronized (activity.safeApps) {
                activity.allApps.addAll(activity.safeApps);
            }
        }
        activity.adapter = new AppListAdapter(activity, activity.allApps);
        activity.listView.setAdapter(activity.adapter);
    }
}
