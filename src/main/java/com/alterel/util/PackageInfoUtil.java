package com.alterel.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.keniu.security.AppHolder;

/**
 * Package look-ups through the application's package manager.
 */
public class PackageInfoUtil {
    /** The package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(String packageName) {
        if (packageName == null) {
            return null;
        }
        try {
            return AppHolder.getInstance().getAppContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
