package com.alterel.cleanhelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.model.ApkModel;

import java.io.File;

/**
 * Reads what the cleaner needs to know about an APK file.
 */
public class CleanHelper {
    private final Context mContext;

    public CleanHelper(Context context) {
        mContext = context;
    }

    /**
     * The APK's package, version, label and file facts, and whether (and in which version) the
     * package is installed; null when the file is not a readable APK.
     */
    public ApkModel parseApkFile(File file) {
        if (file == null || !file.isFile()) {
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

        PackageInfo installed;
        try {
            installed = pm.getPackageInfo(archive.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            installed = null;
        }
        if (installed != null) {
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
