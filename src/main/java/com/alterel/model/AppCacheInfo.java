/*
 * Describes one installed app for cache and size views: name, package, version, sizes, flags and
 * selection. fromPackageInfo fills an instance from a PackageInfo. It passes getLastUpdateTime's
 * result to setOnDiskSize, which stores it in sizeOnDisk or, when it is not positive, sets a
 * summary string. getDescription later combines that summary with install-move reasons into text
 * and caches it. A shared Printer constant forwards lines to the log.
 */
package com.alterel.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Printer;

import com.alterel.common.AppInfoUtil;
import com.alterel.dao.InstallMoveInfo;
import com.alterel.security_x86.R;
import com.alterel.util.PackageInfoUtil;
import com.keniu.security.AppHolder;

import java.io.File;
import java.lang.reflect.Field;

public class AppCacheInfo {

    /**
     * Shared printer that sends each line to the Android log at info level under the appspy tag.
     */
    public static final Printer APP_SPY_PRINTER = new AppSpyPrinter();

    public String appName = "";
    public String packageName = "";
    public String versionName = "";
    public String category = "";
    public int versionCode = 0;
    public long cacheSize = 0;
    public boolean running = false;
    public boolean selected = false;

    /**
     * Starts at -1 while the other sizes start at 0; getCodeSize and getRawCodeSize both return it
     * unchanged.
     */
    public long codeSize = -1;
    public long dataSize = 0;
    public long sizeOnDisk;
    public long extraSize;

    public String versionDisplay = "";
    public boolean enabled = true;
    public int appFlags = 0;
    /**
     * Filled on the first getDescription call that yields non-empty text; later calls return it as
     * is.
     */
    private String descriptionCache;
    
    private boolean hidden = false;
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    public boolean isHidden() {
        return hidden;
    }
    
    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append(" AppName:");
        str.append(appName);
        str.append("; PackageName:");
        str.append(packageName);
        str.append("; VersionName:");
        str.append(versionName);
        str.append("; VersionCode:");
        str.append(versionCode);
        str.append("; CodeSize:");
        str.append(codeSize);
        str.append("; DataSize: ");
        str.append(dataSize);
        str.append("CacheSize:");
        str.append(cacheSize);
        str.append("; mHash:");
        str.append(hashCode());
        str.append("; enabled: ");
        str.append(enabled);
        str.append("; mSelected=");
        str.append(selected);
        return str.toString();
    }
    
    /**
     * Set by setOnDiskSize only when the value passed is zero or negative; otherwise it stays
     * null.
     */
    String summary;



    public String getSummary() {
        return summary;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDisplayName(String displayName) {
    }
    
    /**
     * Returns 0 when PackageInfoUtil finds no package for the name.
     */
    public static long getLastUpdateTimeByName(String pkName){
        PackageInfo pkg = PackageInfoUtil.getPackageInfo(pkName);
        if(null != pkg){
            return getLastUpdateTime(pkg);
        }
        
        return 0;
    }
    
    /**
     * Reads the public lastUpdateTime field by reflection. A reflection failure is printed and
     * leaves ts at 0, and a field value of 0 also leads to the fallback below. File.lastModified
     * returns 0 for a missing or unreadable directory, so the result can still be 0.
     */
    public static long getLastUpdateTime(PackageInfo pkg){
        long ts = 0;
        
        try {
            Field field = pkg.getClass().getField("lastUpdateTime");
            field.setAccessible(true);
            ts = field.getLong(pkg);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Fall back to the data directory's modification time
        if(0 == ts){
            String dataDir = pkg.applicationInfo.dataDir;
            File f = new File(dataDir);
            ts = f.lastModified();
        }
        
        return ts;
    }
    
    
    public static AppCacheInfo fromPackageInfo(Context aContext,
            PackageManager pm, PackageInfo pkg) {
        AppCacheInfo info = new AppCacheInfo();
        ApplicationInfo appInfo = pkg.applicationInfo;

        // A null label falls back to the package name, and setAppName turns an empty label into
        // "unknown".
        info.setAppName((appInfo.loadLabel(pm) != null) ? (appInfo
                .loadLabel(pm).toString()) : (pkg.packageName));
        info.packageName = pkg.packageName;
        
        // A package whose time comes back as 0 gets a summary string here instead of a sizeOnDisk
        // value.
        info.setOnDiskSize(aContext, getLastUpdateTime(pkg));
        info.versionName = pkg.versionName;
        info.appFlags = pkg.applicationInfo.flags;

        return info;
    }


    public void setOnDiskSize(Context aContext, long dummsy) {
        // For example, 0 sets summary from the string resource and leaves sizeOnDisk unchanged,
        // while 1500 is stored in sizeOnDisk and leaves summary as it was.
        if (0 >= dummsy) {
            this.summary = aContext.getString(R.string.porting_dummy);
        } else {
            this.sizeOnDisk = dummsy;
        }
    }



    public boolean isOnExternalStorage() {
        // appFlags is copied from the application info in fromPackageInfo, so this reflects the
        // platform's external storage bit.
        return 0 != (appFlags & ApplicationInfo.FLAG_EXTERNAL_STORAGE);
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setVersionDisplay(String versionDisplay) {
        this.versionDisplay = versionDisplay;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getVersionDisplay() {
        return versionDisplay;
    }

    public void setAppName(String appName) {
        // Null or empty names become "unknown", so appName is never empty after this call.
        this.appName = TextUtils.isEmpty(appName) ? "unknown" : appName;
    }

    public CharSequence toCsvLine() {
        // Writes name, package, version display, enabled and running in that order and ends with a
        // newline, for example "Notes,com.example.notes,1.2,true,false".
        return String.format("%s,%s,%s,%b,%b\n", appName, packageName, versionDisplay,
                enabled, isRunning());
    }

    public long getCodeSize() {
        return this.codeSize;
    }

    // Builds the description once and caches it; extra lines come from the install-move info
    public String getDescription(Context context) {
        // An empty cache counts as absent, so text that formats to empty is rebuilt on every call.
        if (!TextUtils.isEmpty(this.descriptionCache)) {
            return this.descriptionCache;
        }
        // Move info is looked up with the application context held by AppHolder, while the passed
        // context supplies the strings.
        InstallMoveInfo moveInfo = AppInfoUtil.getInstallMoveInfo(AppHolder.getInstance().getContext(), this);
        StringBuilder reasons = new StringBuilder();
        if (moveInfo.hasWidget()) {
            reasons.append("\n");
            reasons.append(context.getString(R.string.porting_dummy));
        }
        if (moveInfo.hasBootComplete()) {
            reasons.append("\n");
            reasons.append(context.getString(R.string.porting_dummy));
        }
        if (moveInfo.hasLiveWallpaper()) {
            reasons.append("\n");
            reasons.append(context.getString(R.string.porting_dummy));
        }
        // Without reasons the format gets only the summary; with reasons it also gets the
        // newline-prefixed lines as a second argument.
        if (TextUtils.isEmpty(reasons)) {
            this.descriptionCache = String.format(context.getResources().getString(R.string.porting_dummy),
                    getSummary());
        } else {
            this.descriptionCache = String.format(context.getResources().getString(R.string.porting_dummy),
                    getSummary(), reasons.toString());
        }
        return this.descriptionCache;
    }

    public long getRawCodeSize() {
        return this.codeSize;
    }

    public void setSelected(boolean sel) {
        this.selected = sel;
    }

    public Spannable getSpannableDescription() {
        // The held application context is used both to build and to format the description.
        return AppInfoUtil.toSpannable(getDescription(AppHolder.getInstance().getContext()));
    }
}
