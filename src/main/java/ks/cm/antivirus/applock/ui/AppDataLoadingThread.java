/*
 * Builds the app-lock list on a background thread. It reads a comma-separated string of package
 * names from preferences and keeps only those that are installed and enabled in the activity's
 * lockPackageList. It then turns that list into AppInfoItem rows and sends them to the activity's
 * handler as message what=1, with the list as obj.
 */
package ks.cm.antivirus.applock.ui;

import java.util.ArrayList;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;

class AppDataLoadingThread extends Thread {
    final AppLockActivity activity;

    public AppDataLoadingThread(AppLockActivity activity) {
        super();
        this.activity = activity;
        this.setName("AppLockActivity:DataLoadingThread");
    }

    public void run() {
        String emails = AppLockPrefs.getInstance().getSecurityEmail();
        // An empty preference string splits into a single empty element, which is still passed to
        // the installed check.
        String[] apps = emails.split(",");
        if (apps != null) {
            for (String app : apps) {
                if (AppLockUtil.isAppInstalledAndEnabled(app)) {
                    activity.lockPackageList.add(app);
                }
            }
        }else{
            DebugLog.logError("AppLock.ui", "There is no applications !");
        }

        ArrayList<AppInfoItem> appList = AppLockUtil.listAppLockItems(activity, activity.lockPackageList);
        activity.handler.sendMessage(activity.handler.obtainMessage(
                1, appList));
    }
}
