package com.alterel.cleanhelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.model.ApkModel;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads what the cleaner needs to know about an APK file.
 */
public class CleanHelper {
    private final Context mContext;

    private volatile boolean mCancelled;
    /** Installed package names, filled by preload; null until then. */
    private volatile Set<String> mInstalled;

    public CleanHelper(Context context) {
        mContext = context;
    }

    /** Makes the helper ready for a new scan: a cancel from an earlier one no longer holds. */
    public void init() {
        mCancelled = false;
    }

    /** Stops parsing: from now on parseApkFile returns null until init is called again. */
    public void cancel() {
        mCancelled = true;
    }

    /** Reads the installed packages once, so each parse can look them up without asking again. */
    public void preload() {
        Set<String> names = new HashSet<String>();
        try {
            List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
            if (packages != null) {
                for (PackageInfo info : packages) {
                    names.add(info.packageName);
                }
            }
        } catch (RuntimeException e) {
            return;
        }
        mInstalled = names;
    }

    private boolean isInstalled(PackageManager pm, String packageName) {
        Set<String> installed = mInstalled;
        if (installed != null) {
            return installed.contains(packageName);
        }
        try {
            return pm.getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The APK's package, version, label and file facts, and whether (and in which version) the
     * package is installed; null when the file is not a readable APK.
     */
    public ApkModel parseApkFile(File file) {
        if (mCancelled || file == null || !file.isFile()) {
            return null;
        }
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive;
        try {
            archive = pm.getPackageArchiveInfo(file.getPath(), 0);
        } catch (RuntimeException e) {
            archive = null;
        }
        if (archive == null || archive.packageName == null) {
            return null;
        }
        ApkModel model = new ApkModel();
        model.setPackageName(archive.packageName);
        model.setVersion(archive.versionName);
        model.setVersionCode(archive.versionCode);
        model.setPath(file.getPath());
        model.setFileName(file.getName());
        model.setSize(file.length());
        model.setModifyTime(file.lastModified());

        String title = file.getName();
        ApplicationInfo ai = archive.applicationInfo;
        if (ai != null) {
            ai.sourceDir = file.getPath();
            ai.publicSourceDir = file.getPath();
            try {
                CharSequence label = ai.loadLabel(pm);
                if (label != null && label.length() > 0) {
                    title = label.toString();
                }
            } catch (RuntimeException e) {
            }
        }
        model.setTitle(title);

        if (isInstalled(pm, archive.packageName)) {
            model.setInstalledByApk(true);
            model.setInstallStatus(ApkModel.STATUS_INSTALLED);
            model.setInstallType(ApkModel.TYPE_APK_INSTALLED);
        } else {
            model.setInstalledByApk(false);
            model.setInstallStatus(ApkModel.STATUS_NOT_INSTALLED);
            model.setInstallType(ApkModel.TYPE_APK_FILE);
        }
        return model;
    }
}
