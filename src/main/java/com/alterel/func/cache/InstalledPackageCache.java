package com.alterel.func.cache;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The installed packages, read once when first asked for and kept for the life of the instance
 * (a scan or a search uses one snapshot throughout).
 */
public class InstalledPackageCache {
    private static final InstalledPackageCache sInstance = new InstalledPackageCache();

    private List<PackageInfo> mPackages;
    private Set<String> mNames;

    public InstalledPackageCache() {
    }

    public static InstalledPackageCache getInstance() {
        return sInstance;
    }

    public synchronized List<PackageInfo> getPackageInfos() {
        if (mPackages == null) {
            mPackages = PackageManagerWrapper.getInstance().getPkgInfoList();
            mNames = new HashSet<String>();
            for (PackageInfo info : mPackages) {
                mNames.add(info.packageName);
            }
        }
        return mPackages;
    }

    public synchronized List<String> getPackageNames() {
        getPackageInfos();
        return new ArrayList<String>(mNames);
    }

    public synchronized boolean contains(String packageName) {
        getPackageInfos();
        return packageName != null && mNames.contains(packageName);
    }
}
