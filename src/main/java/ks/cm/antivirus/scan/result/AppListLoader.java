/*
 * Builds the activity's app list off the main thread from the scan engine's results and the
 * installed packages. It first collects the names of valid, installed entries among the engine's
 * results. It then makes an AppItem per installed package, with state 1 if its name was collected
 * and 0 otherwise. State 0 items go into activity.safeApps at once; that list is then sorted, the
 * state 1 items are appended after it, and the size is sent to activity.handler with what 0.
 */
package ks.cm.antivirus.scan.result;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.IScanEngine;

class AppListLoader extends Thread {

  final SafeAppListActivity activity;

  AppListLoader(final SafeAppListActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void run() {
    // The engine is read once; if it is null, or getApkResults throws or returns null, the thread
    // ends without touching safeApps or sending a message.
    IScanEngine scanEngine = activity.scanEngine;
    if (scanEngine != null) {
      final PackageManager manager = activity.getPackageManager();
      List<IApkResult> results = null;

      try {
        results = scanEngine.getApkResults();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
      if (results != null) {
        int size = results.size();
        ArrayList<String> safeApps = new ArrayList<String>();
        for (int j = 0; j < size; j++) {
          IApkResult result = results.get(j);
          if (ks.cm.antivirus.utils.AppUtils.isPackageValid(result.getPackageName())) {
            if (result.isInstalled()) {
              safeApps.add(result.getPackageName());
            }
          }
        }

        List<PackageInfo> packageInfos = null;
        try {
          // If listing packages fails the list is empty, so the message still goes out with
          // whatever count safeApps already had.
          packageInfos =
              ks.cm.antivirus.common.utils.InstalledAppsHelper.getInstance()
                  .getInstalledPackages(MobileDubaApplication.getInstance(), 0);
        } catch (Exception e1) {
          packageInfos = new ArrayList<PackageInfo>();
        }
        List<AppItem> safeAppItems = new ArrayList<AppItem>();

        if (packageInfos != null && packageInfos.size() > 0) {
          for (PackageInfo info : packageInfos) {
            AppItem appItem = new AppItem();
            appItem.label = String.valueOf(info.applicationInfo.loadLabel(manager));
            appItem.path = info.applicationInfo.sourceDir;
            appItem.version = info.versionName;
            // firstInstallTime is tried first; any Throwable falls back to the APK file's
            // last-modified time.
            try {
              appItem.installDate = activity.formatDate(info.firstInstallTime);
            } catch (Throwable throwable) {
              appItem.installDate = activity.formatDate(new File(appItem.path).lastModified());
            }
            appItem.permissions = info.permissions;
            appItem.packageName = info.applicationInfo.packageName;
            // An app whose installer lookup throws is dropped entirely rather than kept without a
            // source.
            try {
              String installerName = manager.getInstallerPackageName(info.applicationInfo.packageName);
              appItem.installer = ks.cm.antivirus.utils.AppUtils.getInstallerName(installerName);
            } catch (Exception e) {
              continue;
            }

            if ("com.alterel.security".equals(appItem.packageName)) {
              continue; // 过滤本程序自身
            }
            // Disabled system packages are skipped; enabled ones are flagged so the row shows the
            // system-source text.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
              if (!info.applicationInfo.enabled) {
                continue;
              }

              appItem.isSystemApp = true;
            } else {
              appItem.isSystemApp = false;
            }

            if (!safeApps.contains(appItem.packageName)) {
              appItem.state = 0;
            } else {
              appItem.state = 1;
            }

            if (appItem.state != 0) {
              safeAppItems.add(appItem);
              continue;
            }
            synchronized (activity.safeApps) {
              activity.safeApps.add(appItem);
            }
          }
        }

        // The sort and the append share one lock hold, so a reader that also locks safeApps never
        // sees the sorted part without the state 1 items after it.
        synchronized (activity.safeApps) {
          activity.sortApps(activity.safeApps);
          for (int i = 0; i < safeAppItems.size(); i++) {
            AppItem item = safeAppItems.get(i);
            if (item != null) {
              activity.safeApps.add(item);
            }
          }

          final Message msg = new Message();
          msg.what = 0;
          msg.arg1 = activity.safeApps.size();
          activity.handler.sendMessage(msg);
        }
      }
    }
  }
}
