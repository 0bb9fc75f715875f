/*
 * Builds ApkResultImpl records for files found by path. createFromPath always makes a disabled
 * record named by the path. createFromPathAndPackage first tries to parse the file as a package
 * archive and fills in the real package name and label when that works.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import ks.cm.antivirus.scan.sdscan.ScanHelper;

public class ApkResultFactory {

    /**
     * Returns null for a null or empty path. Otherwise appName and packageName both hold the full
     * path.
     */
    public static ApkResultImpl createFromPath(final String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        ApkResultImpl result = new ApkResultImpl();
        result.appName = path;
        result.enabled = false;
        result.packageName = path;
        // For "/sdcard/a.apk" the slash is at 7, so filePath is "a.apk"; for "/sdcard/" the slash
        // is the last character, so filePath keeps the whole path.
        final int locate = path.lastIndexOf("/");
        if (locate >= 0 && locate + 1 < path.length()) {
            result.filePath = path.substring(locate + 1);
        } else {
            result.filePath = path;
        }
        return result;
    }

    // when filterValid is set, files that are not a parsable package give null
    public static ApkResultImpl createFromPathAndPackage(final String path, boolean filterValid) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        boolean badPackage = false;
        Context context = ScanHelper.getAppContext();
        PackageInfo info = null;
        PackageManager pm = null;
        if (context!=null) {
            pm = context.getPackageManager();
            if (pm!=null) {
                // Any Throwable from parsing is swallowed and treated as a bad package.
                try {
                    info = pm.getPackageArchiveInfo(path,PackageManager.GET_META_DATA);
                } catch (Throwable e) {
                }
            }
        }
        // A missing context or PackageManager also counts as a bad package, not only a file that
        // fails to parse.
        if (pm==null || info==null || info.applicationInfo==null || TextUtils.isEmpty(info.applicationInfo.packageName)) {
            badPackage = true;
        }
        if (filterValid && badPackage) {
            return null;
        }

        ApkResultImpl result = new ApkResultImpl();
        result.appName = path;
        if (badPackage) {
            result.enabled = false;
            result.packageName = path;
            final int locate = path.lastIndexOf("/");
            if (locate >= 0 && locate + 1 < path.length()) {
                result.filePath = path.substring(locate + 1);
            } else {
                result.filePath = path;
            }
        } else {
            result.enabled = true;
            result.packageName = info.applicationInfo.packageName;
            // loadLabel reads resources from the application's source dir, so pointing it at the
            // archive lets the label come from the file itself.
            info.applicationInfo.publicSourceDir = path;
            CharSequence name = info.applicationInfo.loadLabel(pm);
            // For a valid package, filePath holds the label, or the package name when the label is
            // null.
            result.filePath = name==null?result.packageName:name.toString();
        }
        return result;
    }
}
