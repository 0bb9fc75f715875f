/*
 * Its constructor starts a background pass over the installed packages. The pass rescans a package
 * when it has no cached result, or when its file hash is non-empty and differs from the hash for
 * the cached result's digest. Results come from CacheManager, and hashes come from
 * ScanQueryImpl.getDigestByPath.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.List;

import ks.cm.antivirus.common.utils.InstalledAppsHelper;

class InstalledAppsChecker {
    private CacheManager cacheManager;
    private Context context;

    InstalledAppsChecker(Context context, CacheManager cacheManager) {
        this.cacheManager = cacheManager;
        this.context = context;
        // Runs last, because the new thread reads context and cacheManager at once.
        startCheck();
    }

    private void startCheck() {
        new InstalledAppsCheckThread(this).start();
    }

    // Rescans installed packages that are not cached or whose file changed
    final void checkInstalledApps() {
        List<PackageInfo> installedApps;
        try {
            installedApps = InstalledAppsHelper.getInstance().getInstalledPackages(this.context, 0);
        } catch (Throwable th) {
            return;
        }
        if (installedApps != null && installedApps.size() > 0) {
            ScanInterface.IQuery query = ScanQueryImpl.getInstance(this.context);
            for (PackageInfo packageInfo : installedApps) {
                // Entries without applicationInfo are skipped, since publicSourceDir is needed to
                // hash the installed file.
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    IApkResult cached = this.cacheManager.getCached(packageInfo.packageName);
                    if (cached == null) {
                        scanPackage(packageInfo.packageName);
                    } else {
                        // An empty digest never triggers a rescan. A non-empty one that differs
                        // from the digest of the cached result's file (getDigest gives its path)
                        // does.
                        String digestByPath = query.getDigestByPath(packageInfo.applicationInfo.publicSourceDir);
                        if (!TextUtils.isEmpty(digestByPath) && !digestByPath.equals(query.getDigestByPath(cached.getDigest()))) {
                            scanPackage(packageInfo.packageName);
                        }
                    }
                }
            }
        }
    }

    private void scanPackage(String pkgName) {
        // scanApk's returned result is not used here.
        ApkScanHelper.getInstance().scanApk(pkgName, this.context);
    }
}
