package ks.cm.antivirus.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of installed packages so that a scan asks the package manager once; release()
 * drops it when the scan is over. A different flags value asks again.
 */
public class InstalledAppsHelper {
    private static InstalledAppsHelper sInstance;

    private List<PackageInfo> cached;
    private int cachedFlags = -1;

    public static synchronized InstalledAppsHelper getInstance() {
        if (sInstance == null) {
            sInstance = new InstalledAppsHelper();
        }
        return sInstance;
    }

    private InstalledAppsHelper() {
    }

    /** A copy of the installed packages; empty when the package manager fails. */
    public synchronized List<PackageInfo> getInstalledPackages(Context context, int flags) {
        if (cached == null || cachedFlags != flags) {
            List<PackageInfo> list = null;
            try {
                list = context.getPackageManager().getInstalledPackages(flags);
            } catch (RuntimeException e) {
                // The package manager dies on a too large answer.
            }
            if (list == null) {
                return new ArrayList<PackageInfo>();
            }
            cached = list;
            cachedFlags = flags;
        }
        return new ArrayList<PackageInfo>(cached);
    }

    public List<ResolveInfo> queryIntentActivities(Context context, Intent intent, int flags) {
        try {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, flags);
            return list == null ? new ArrayList<ResolveInfo>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<ResolveInfo>();
        }
    }

    public synchronized void release() {
        cached = null;
        cachedFlags = -1;
    }
}
