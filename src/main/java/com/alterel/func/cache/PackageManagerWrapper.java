package com.alterel.func.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.keniu.security.AppHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed-package lists for the scanners. A failing package-manager call gives an empty list,
 * never an exception.
 */
public class PackageManagerWrapper {
    private static final PackageManagerWrapper sInstance = new PackageManagerWrapper();

    private PackageManagerWrapper() {
    }

    public static PackageManagerWrapper getInstance() {
        return sInstance;
    }

    /** Every installed package. */
    public List<PackageInfo> getPkgInfoList() {
        PackageManager pm = AppHolder.getInstance().getAppContext().getPackageManager();
        try {
            List<PackageInfo> list = pm.getInstalledPackages(0);
            return list != null ? list : new ArrayList<PackageInfo>();
        } catch (RuntimeException e) {
            return new ArrayList<PackageInfo>();
        }
    }

    /** The installed packages that are not system apps. */
    public List<PackageInfo> getUserPkgInfoList() {
        List<PackageInfo> user = new ArrayList<PackageInfo>();
        for (PackageInfo info : getPkgInfoList()) {
            ApplicationInfo ai = info.applicationInfo;
            if (ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                user.add(info);
            }
        }
        return user;
    }
}
