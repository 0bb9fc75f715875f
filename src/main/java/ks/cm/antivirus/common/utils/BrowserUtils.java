/*
 * Checks which of a fixed list of browser packages are installed and stores the results in static
 * fields: the installed list, a default stock browser package, the history content URI to read,
 * and Chrome's version name. initBrowserList must run before the getters reflect the device. Until
 * it runs they return the initial values: the AOSP browser package, the platform bookmarks URI and
 * a version of "0". Package lookups all go through fetchPackageInfo, where null means not
 * installed. The HTC history URI is adopted only after a probe query succeeds. Separate helpers
 * return fixed Chrome URIs and test whether a package carries a system flag.
 */
package ks.cm.antivirus.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Browser;

import java.util.ArrayList;
import java.util.List;

public class BrowserUtils {
    private static final String TAG = "SysBrowserUtility";

    public static final String CHROME_PACKAGE_NAME = "com.android.chrome";
    private static final String AOSP_BROWSER_PACKAGE = "com.android.browser";
    private static final String SAMSUNG_BROWSER_PACKAGE = "com.sec.android.app.sbrowser";
    private static final String GOOGLE_BROWSER_PACKAGE = "com.google.android.browser";
    private static final String HTC_BROWSER_PACKAGE = "com.htc.sense.browser";
    private static final String ASUS_BROWSER_PACKAGE = "com.asus.browser";

    /**
     * Scan order matters: each installed non-Chrome entry overwrites defaultBrowserPackage, so the
     * last one found in this order wins. For example, with both the AOSP and Samsung browsers
     * installed the result is the Samsung package.
     */
    private static final String BROWSER_PACKAGES[] = {
            CHROME_PACKAGE_NAME,
            AOSP_BROWSER_PACKAGE,
            SAMSUNG_BROWSER_PACKAGE,
            GOOGLE_BROWSER_PACKAGE,
            HTC_BROWSER_PACKAGE,
            ASUS_BROWSER_PACKAGE
    };

    /**
     * Only scanInstalledBrowsers adds to this list, and getInstalledBrowsers hands out this same
     * object, so callers share one list with this class.
     */
    private static List<String> installedBrowsers = new ArrayList<String>();

    //Save the default stock browser
    private static String defaultBrowserPackage =  AOSP_BROWSER_PACKAGE;

    //Specify the Chrome bookmark URI
    private static final Uri CHROME_BOOKMARKS_URI = Uri.parse("content://com.android.chrome.browser/bookmarks");

    //Specify the Chrome history URI
    private static final Uri CHROME_HISTORY_URI = Uri.parse("content://com.android.chrome.browser/history");

    //Default history bookmarks URI
    private static final Uri DEFAULT_BOOKMARKS_URI = Browser.BOOKMARKS_URI;

    private static final Uri SAMSUNG_HISTORY_URI = Uri.parse("content://com.sec.android.app.sbrowser.browser/history");

    private static final Uri HTC_HISTORY_URI = Uri.parse("content://com.htc.sense.browser/history");

    /**
     * Stays the platform bookmarks URI unless a scan finds the Samsung browser, or an HTC browser
     * whose history provider answers. HTC is scanned later, so it overrides Samsung when both are
     * present.
     */
    private static Uri historyUri = DEFAULT_BOOKMARKS_URI;

    /**
     * Holds "0" until a scan finds Chrome, then holds that package's versionName.
     */
    private static String chromeVersion = "0";

    public static String CHROME_MAIN_ACTIVITY = "com.android.chrome.Main";

    public static String GOOGLE_CHROME_MAIN_ACTIVITY = "com.google.android.apps.chrome.Main";

    public static Uri getHistoryUri() {
        return historyUri;
    }

    public static Uri getBookmarksUri() {
        return CHROME_BOOKMARKS_URI;
    }

    public static Uri getChromeHistoryUri() {
        return CHROME_HISTORY_URI;
    }

    public static String getDefaultBrowserPackage() {
        return defaultBrowserPackage;
    }

    public static synchronized void initBrowserList(final Context context) {
        // An empty list is the only trigger for a scan, so on a device with none of the listed
        // browsers every call scans again. The synchronized modifier keeps two concurrent first
        // calls from both filling the list.
        if (installedBrowsers.size() == 0) {
            scanInstalledBrowsers(context);
        }
    }

    public static synchronized List<String> getInstalledBrowsers() {
        return installedBrowsers;
    }

    public static String getChromePackage() {
        return BrowserUtils.CHROME_PACKAGE_NAME;
    }

    public static PackageInfo getChromePackageInfo(final Context context) {
        return fetchPackageInfo(context, CHROME_PACKAGE_NAME);
    }

    private static PackageInfo fetchPackageInfo(final Context context, final String packageName) {
        PackageInfo packageInfo = null;

        // Returns null for a null context or package name and for any lookup failure, such as a
        // package that is not installed; the scan treats null as absent.
        if (context != null && packageName != null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            } catch (Exception e1) {
                packageInfo = null;
            }
        }

        return packageInfo;
    }

    private static List<String> scanInstalledBrowsers(final Context context) {
        PackageInfo packageInfo = null;
        if (installedBrowsers.size() == 0) {
            for (String packageName : BROWSER_PACKAGES) {
                packageInfo = fetchPackageInfo(context, packageName);
                if (packageInfo != null) {
                    installedBrowsers.add(packageName);
                    if (packageName.equals(CHROME_PACKAGE_NAME)) {
                        // Chrome records only its version; it never becomes defaultBrowserPackage
                        // and never changes historyUri.
                        chromeVersion = packageInfo.versionName;
                        continue;
                    } else if (packageName.equals(SAMSUNG_BROWSER_PACKAGE)) {
                        historyUri = SAMSUNG_HISTORY_URI;
                        defaultBrowserPackage = SAMSUNG_BROWSER_PACKAGE;
                        continue;
                    } else if (packageName.equals(AOSP_BROWSER_PACKAGE)) {
                        defaultBrowserPackage = AOSP_BROWSER_PACKAGE;
                        continue;
                    } else if (packageName.equals(GOOGLE_BROWSER_PACKAGE)) {
                        defaultBrowserPackage = GOOGLE_BROWSER_PACKAGE;
                        continue;
                    } else if (packageName.equals(HTC_BROWSER_PACKAGE)) {
                        historyUri = resolveHtcHistoryUri(context);
                        defaultBrowserPackage = HTC_BROWSER_PACKAGE;
                        continue;
                    } else if (packageName.equals(ASUS_BROWSER_PACKAGE)) {
                        defaultBrowserPackage = ASUS_BROWSER_PACKAGE;
                        continue;
                    }
                }
            }
        }
        return installedBrowsers;
    }

    // Uses the HTC history provider only if it can be queried
    private static  Uri resolveHtcHistoryUri(Context context){
        Uri uri;
        Cursor cursor = null;
        final ContentResolver contentResolver = context.getContentResolver();

        try {
            cursor = contentResolver.query(HTC_HISTORY_URI, null, null, null, null);
        } catch (Exception e) {

        }

        // The cursor only proves the provider answered, so it is closed at once. A query that
        // threw or returned null falls back to the platform bookmarks URI.
        if(cursor != null){
            cursor.close();
            uri = HTC_HISTORY_URI;
        } else {
            uri = DEFAULT_BOOKMARKS_URI;
        }
        return uri;
    }

    /**
     * Returns true when the package has FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP set, so a system
     * app that has since been updated still counts. Exceptions other than NameNotFoundException
     * are not caught here.
     */
    public static boolean isSystemApp(Context context, String pkg) {
        boolean isSysApp = false;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            // Each comparison is true only
            // when that bit is set. An unknown package gives false.
            isSysApp = ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) || ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isSysApp;
    }

    public static String getChromeVersion() {
        return chromeVersion;
    }
}
