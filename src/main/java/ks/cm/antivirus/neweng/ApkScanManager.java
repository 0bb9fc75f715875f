/*
 * Process-wide singleton that scans a newly installed package and passes the result on to the scan
 * list and the scan task manager. onPackageScanned stores the package it was given, and whether
 * that package's cached result reports installed, in a shared ScanState. scanInstalledPackage
 * later reads that state to prefer the BlockController's result for the same package. Non-updated
 * system apps are skipped, and this app's own package is scanned but neither recorded nor queued.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.security_x86.R;
import com.drarivik.common.log.ErrorLog;

import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface;
import ks.cm.antivirus.apkscan.ScanListManager;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.notification.NotificationSender;
import ks.cm.antivirus.utils.PackageUtils;
import ks.cm.antivirus.watcher.PackageRemovalHandler;
import ks.cm.antivirus.watcher.ScanResultHolder;
import ks.cm.antivirus.watcher.ScanTaskManager;

public class ApkScanManager {
    private static ApkScanManager instance;
    private Context context;
    private ScanState scanState;

    /**
     * Both the synchronized method and the inner block lock ApkScanManager.class. The first
     * caller's context is kept for the life of the process, and contexts passed later are ignored.
     */
    public static synchronized ApkScanManager getInstance(Context context) {
        ApkScanManager apkScanManager;
        synchronized (ApkScanManager.class) {
            if (instance == null) {
                instance = new ApkScanManager(context);
            }
            apkScanManager = instance;
        }
        return apkScanManager;
    }

    /**
     * digest goes both to isSystemApp, which looks it up in PackageManager as a package name, and
     * to scanApk and the block and preference lookups. isMyself compares packageName with this
     * app's own package.
     */
    public void scanInstalledPackage(String digest, String packageName) {
        boolean isMyself = !TextUtils.isEmpty(packageName) && packageName.equals(PackageUtils.getAppPackageName());
        if (isSystemApp(digest)) {
            return;
        }
        ScanResultHolder holder = new ScanResultHolder();
        holder.packageName = packageName;
        holder.result = ApkScanHelper.getInstance().scanApk(digest, MobileDubaApplication.getInstance());
        if (holder.result != null) {
            // The swap happens only when onPackageScanned last saw this same package name with an
            // installed cached result. If getByDigest returns null, the fresh scan result is kept.
            if (this.scanState.scanning && !TextUtils.isEmpty(this.scanState.currentPackage) && this.scanState.currentPackage.equals(holder.result.getPackageName())) {
                IApkResult block = BlockController.getInstance(this.context).getByDigest(digest);
                if (block != null) {
                    holder.result = block;
                }
            }
            BehaviorCodeInterface.IReplaceCode horrible = holder.result.getReplaceResult();
            // Only a replace result flagged first is saved for the removal handler, and the stored
            // package state for digest is reset to 0, 0 at that point.
            if (horrible != null && horrible.isFirstFlag()) {
                PackageRemovalHandler.saveApkResult(holder.result);
                GlobalPref.getInstance().setPackageState(digest, 0, 0);
            }
            if (!isMyself) {
                ScanListManager.getInstance().recordResult(holder.result);
                // Exceptions from the task manager are logged by message and stop there, so
                // scanInstalledPackage still returns normally.
                try {
                    ScanTaskManager.getInstance().scan(this.context, holder);
                } catch (Exception e) {
                    ErrorLog.getInstance().log(e.getMessage());
                }
            }
        }
    }

    /**
     * Order matters for scanInstalledPackage: scanning ends up true only when a cached result
     * exists and isInstalled is true. The method then drops the name from the scan list, posts
     * notification 504 with the same string as both title and text, runs the removal handler and
     * resets the package state.
     */
    public void onPackageScanned(String packageName) {
        this.scanState.currentPackage = packageName;
        IApkResult result = CacheManager.getInstance(this.context).getCached(packageName);
        if (result == null || !result.isInstalled()) {
            this.scanState.scanning = false;
        } else {
            this.scanState.scanning = true;
        }
        ScanListManager.getInstance().removeName(packageName);
        String title = this.context.getString(R.string.intl_install_monitor_notification_scanning_dager_title);
        NotificationSender.getInstance().sendNotification(504, title, title, null, null);
        PackageRemovalHandler.onPackageRemoved(packageName);
        GlobalPref.getInstance().setPackageState(packageName, 0, 0);
    }

    private ApkScanManager(Context context) {
        this.context = context;
        this.scanState = new ScanState(this);
    }

    // A system app that has not been updated (FLAG_SYSTEM set, FLAG_UPDATED_SYSTEM_APP clear)
    private boolean isSystemApp(String digest) {
        PackageManager mPackageManager = this.context.getPackageManager();
        try {
            // A package the manager does not know throws NameNotFoundException and yields false,
            // so unknown names are still scanned.
            ApplicationInfo info = mPackageManager.getApplicationInfo(digest, 1152);
            if (info == null) {
                return false;
            }
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
