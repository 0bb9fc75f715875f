/*
 * Loads the installed-package list once, sorted, for an icon pool that hands out app icons.
 * startLoading replaces any existing IconPoolThread, and getIcon takes the next icon from that
 * thread. loadPackages runs under iconLock and the loaded flag, and it fills the package-visible
 * fields: packageManager, packageInfos, count, the resized defaultIcon and the pixel icon size.
 * loadPackages also marks system apps as trusted in the activity's pageShareData, so the context
 * given to the loader must be a ScanMainActivity.
 */
package ks.cm.antivirus.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.alterel.security_x86.R;

import java.util.Collections;
import java.util.List;

import ks.cm.antivirus.common.utils.InstalledAppsHelper;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.utils.DrawableUtils;
import ks.cm.antivirus.utils.PackageUtils;

public class ApkIconLoader {
    /**
     * Pool size used by the constructor that takes only a context.
     */
    private static final int DEFAULT_POOL_SIZE = 5;
    /**
     * Icon edge length in dp. loadPackages converts it to pixels for both width and height.
     */
    private static final int ICON_SIZE_DP = 48;

    PackageManager packageManager;
    final int poolSize;
    Drawable defaultIcon;
    List<PackageInfo> packageInfos;
    /**
     * Number of packages left after this app's own package is removed. It is set only if the list
     * was fetched.
     */
    int count;
    private Context context;
    private boolean loaded;
    private IconPoolThread loaderThread;
    private PackageInfoComparator iconComparator;

    /**
     * Zero-length array used only as the monitor for loadPackages.
     */
    private final byte[] iconLock = new byte[0];

    ApkIconObserver observer;
    /**
     * Monitor that setObserver holds while replacing the observer.
     */
    final byte[] observerLock = new byte[] {};
    
    /**
     * Both start at 1 until loadPackages sets the real pixel size.
     */
    int iconWidth = 1;
    int iconHeight = 1;

    public ApkIconLoader(Context context) {
        poolSize = DEFAULT_POOL_SIZE;
        init(context);
    }

    public ApkIconLoader(Context context, int size) {
        // Zero or negative pool sizes are rejected before any field is set.
        if (size <= 0)
            throw new IllegalArgumentException("The size of icon pool at least greater than zero.");
        poolSize = size;
        init(context);
    }

    public void setObserver(ApkIconObserver obs) {
        synchronized (observerLock) {
            observer = obs;
        }
    }

    public void startLoading() {
        // The previous thread is stopped and its reference dropped before the new one starts, so
        // the loader holds only one thread reference.
        if (loaderThread != null) {
            stopLoading();
        }
        loaderThread = new IconPoolThread(this);
        loaderThread.start();
    }

    public Drawable getIcon() {
        // Before startLoading or after stopLoading, this returns defaultIcon, which stays null
        // until loadPackages has run.
        return loaderThread != null ? loaderThread.nextIcon() : defaultIcon;
    }

    public void stopLoading() {
        if (loaderThread != null) {
            loaderThread.stopLoading();
            loaderThread = null;
        }
    }

    private void init(Context context) {
        this.context = context;
        this.iconComparator = new PackageInfoComparator();
    }

    final void loadPackages() {
        synchronized (iconLock) {
            // The loaded flag makes the body run once per loader. Later calls return without
            // reloading.
            if (!loaded) {
                iconWidth = ScreenUtils.dpToPx(context, (float) ICON_SIZE_DP);
                iconHeight = iconWidth;
                try {
                    // The platform default app icon is tried first. If that lookup throws, the
                    // app's launcher icon is used. Either icon is then resized to the pixel icon
                    // size.
                    defaultIcon = context.getResources().getDrawable(
                            android.R.drawable.sym_def_app_icon);
                } catch (Exception e) {
                    defaultIcon = context.getResources().getDrawable(
                            R.drawable.ic_launcher);
                }
                defaultIcon =
                        DrawableUtils.resize(defaultIcon, iconWidth, iconHeight);
                packageManager = context.getPackageManager();
                // Fetches the installed-package list up to five times. After each failure it
                // sleeps 50 ms and gets the PackageManager again. If all five attempts throw,
                // packageInfos stays null on this first load and the list processing below is
                // skipped.
                for (int i = 0; i < 5; i++) {
                    try {
                        packageInfos = InstalledAppsHelper.getInstance().getInstalledPackages(context, 0);
                    } catch (Exception e) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        packageManager = context.getPackageManager();
                        continue;
                    }
                    break;
                }
                if (null != packageInfos) {
                    boolean hasGBApp = false;
                    int indexGBApp = -1;
                    int index = 0;

                    // The context is cast to ScanMainActivity, so any other context type throws
                    // ClassCastException here.
                    ScanMainActivity scanMainActivity = (ScanMainActivity) context;
                    if (null != scanMainActivity) {
                        for (PackageInfo packageInfo : packageInfos) {
                            if (null != packageInfo) {
                                // Apps with FLAG_SYSTEM set are added to the activity's trusted
                                // set, but only when pageShareData exists.
                                if (packageInfo.applicationInfo != null
                                        && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)) {
                                    if (scanMainActivity.pageShareData != null) {
                                        scanMainActivity.pageShareData.addTrusted(packageInfo.packageName);
                                    }
                                }
                                // 去除自身包
                                if (!hasGBApp
                                        && PackageUtils.getAppPackageName().equals(
                                        packageInfo.packageName)) {
                                    hasGBApp = true;
                                    indexGBApp = index;
                                }
                                index++;
                            }
                        }
                    }
                    // Removal happens after the loop so the list is not changed while it is being
                    // iterated. Only the first match is recorded. Example: if this app is the
                    // entry at index 3 of 40, that entry is removed and count becomes 39.
                    if (indexGBApp >= 0) {
                        packageInfos.remove(indexGBApp);
                    }

                    // The list is sorted with PackageInfoComparator only when it is non-empty.
                    count = packageInfos.size();
                    if (count > 0) {
                        Collections.sort(packageInfos, iconComparator);
                    }
                }
                // Set even when the list could not be fetched, so later calls do not retry a
                // failed load.
                loaded = true;
            }
        }
    }

    /**
     * Listener type that setObserver stores.
     */
    public interface ApkIconObserver {
        static final int POOL_SIZE = 5;

        void onIconsLoaded();
    }
}
