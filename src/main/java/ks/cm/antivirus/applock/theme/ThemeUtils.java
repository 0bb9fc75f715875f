/*
 * Shared static helpers for the theme feature over GlobalPref, cloud config and the package
 * manager. The version helpers turn version strings into integers comparable with the app's
 * versionCode. shouldUpdateTheme combines that check with a title and version match to decide
 * whether ThemeListUpdater stores a remote theme. Other helpers record flags, read another
 * package's strings in a chosen locale, look up install times and broadcast a refresh to this app
 * only.
 */
package ks.cm.antivirus.applock.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.applock.theme.interfaces.IThemeList;
import ks.cm.antivirus.cloudconfig.CloudConfigUtil;
import ks.cm.antivirus.common.utils.InstalledAppsHelper;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

public class ThemeUtils {

    public static final String ACTION_HIDE_LAUNCHER_ICON = "ks.cm.applock.hide.launchericon";
    public static final String ACTION_REFRESH_THEME_LIST = "ks.cm.applock.action.refresh.theme.list";
    public static final String EXTRA_THEME_PACKAGE = "extra_theme_package";

    private static final String TAG = "ThemeConfig";
    private static final String PREF_THEME_ENABLE = "applock_theme_enable";
    private static final String PREF_UPDATE_CHECK_TIME = "applock_theme_update_check_time";
    private static final String PREF_HAS_NEW_THEME = "applock_has_new_theme";
    private static final String PREF_THEME_INITED = "applock_theme_inited";
    
    public static final String PKG_DIWALI = "com.alterel.security.applock.diwali";
    public static final String PKG_DEFAULT = "com.alterel.security.applock.default";
    public static final String PKG_X86_THEME = "ks.cm.applock_x86.theme";
    public static final String PKG_INITED_THEME = "ks.cm.applock.inited.theme";

    public static boolean isThemeEnabled() {
        String actural = CloudConfigUtil.getCloudString("cloud_recommend_config", PREF_THEME_ENABLE, "true");
        // Any value other than true, in any letter case, turns the feature off; a missing setting
        // counts as true.
        return "true".equalsIgnoreCase(actural);
    }
    public static boolean isAppVersionAtLeast(String condition) {
        int current = getAppVersionCode();
        int shouldBe = parseVersionCode(condition);
        // An unparsable condition gives 0, so every app version passes; a failed lookup of the
        // app's own version also gives 0, which passes only such conditions.
        return current >= shouldBe;
    }

    public static int getAppVersionCode() {
        int verCode = 0;
        try {
            Context context = MobileDubaApplication.getInstance();
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 
     * Following rules to define the version
     * "6.2.9" = 60299999
     * "4.0.6.2" = 40062
     * Supports X.X.X.X, X.X.X and plain digit strings.
     */
    public static int parseVersionCode(final String ver) {
        // Returns 0 when nothing matches or parsing throws, including null input and values too
        // large for an int.
        int result = 0;
        Pattern numVer = Pattern.compile("(\\d*)\\.(\\d*)\\.(\\d*)\\.(\\d*)");
        Pattern shortVer = Pattern.compile("(\\d*)\\.(\\d*)\\.(\\d*)");
        try {
            Matcher m1 = numVer.matcher(ver);
            Matcher m2 = shortVer.matcher(ver);
            // find() matches anywhere in the string; the four-part pattern is tried first because
            // the three-part one would also match its first three parts.
            if (m1.find()) {
                // For example 2.0.0.1234 joins as 2, 0, 0, 0, 1234 into 20001234; groups are
                // joined unpadded, so multi-digit parts shift the later digits.
                String temp = m1.group(1) + "0" + m1.group(2) + m1.group(3) + m1.group(4);
                result = Integer.parseInt(temp, 10);
                if (Build.VERSION.SDK_INT <= 8) {
                    // On API levels up to 8, four-part and plain codes drop by 1000; three-part
                    // codes are not adjusted.
                    result -= 1000;
                }
            } else if (m2.find()) {
                // The 9999 suffix ranks a three-part version above four-part ones with the same
                // first three parts and a last part of up to four digits, e.g. 5.1.3 gives
                // 50139999.
                String temp = m2.group(1) + "0" + m2.group(2) + m2.group(3) + "9999";
                result = Integer.parseInt(temp, 10);
            } else if (TextUtils.isDigitsOnly(ver)) {
                result = Integer.parseInt(ver, 10);
                if (Build.VERSION.SDK_INT <= 8) {
                    result -= 1000;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getThemeCheckTime() {
        return GlobalPref.getInstance().getLong(PREF_UPDATE_CHECK_TIME, 0L);
    }

    public static void saveThemeCheckTime() {
        GlobalPref.getInstance().putLong(PREF_UPDATE_CHECK_TIME, System.currentTimeMillis());
    }

    public static boolean shouldUpdateTheme(ITheme remoteTheme, IThemeList themeList) {
        boolean installed = false;
        boolean themePowered = ThemeUtils.isAppVersionAtLeast(remoteTheme.getAuthor());
        try {
            int count = themeList.getCount();
            boolean sameVersion = false;
            for (int n = 0; n < count; ++n) {
                ITheme tak = themeList.getTheme(n);
                // Only the first installed theme with the same title, ignoring case, is compared.
                if (remoteTheme.getTitle().equalsIgnoreCase(tak.getTitle())) {
                    installed = true;
                    if (remoteTheme.getVersionName().equalsIgnoreCase(tak.getVersionName())) {
                        sameVersion = true;
                    }
                    break;

                }
            }
            // For example a remote 1.1 over an installed 1.0 is stored if the app is new enough,
            // as is a theme absent from the list; an equal version or too old an app gives false.
            if ((installed && sameVersion) || !themePowered) {
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        // Reached when a title, version or list lookup throws, such as on a null version name.
        return false;
    }

    public static void setHasNewTheme(String pkg) {
        GlobalPref.getInstance().putString(PREF_HAS_NEW_THEME, pkg);
    }

    public static String getHasNewTheme() {
        return GlobalPref.getInstance().getString(PREF_HAS_NEW_THEME, "");
    }

    public static void setThemeInited(boolean inited) {
        GlobalPref.getInstance().putBoolean(PREF_THEME_INITED, inited);
    }

    public static boolean isThemeInited() {
        return GlobalPref.getInstance().getBoolean(PREF_THEME_INITED, false);
    }

    public static String getLocalizedString(String packageName, String keyPart, Locale locale) {
        String result = "";
        try {
            Resources self = MobileDubaApplication.getInstance().getPackageManager().getResourcesForApplication(packageName);
            // Building a separate Resources with the requested locale in its configuration lets
            // getString pick that locale's translation.
            int rid = self.getIdentifier(keyPart, "string", packageName);
            Configuration c = self.getConfiguration();
            c.locale = locale;
            Resources target = new Resources(self.getAssets(), self.getDisplayMetrics(), c);
            result = target.getString(rid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static long getPackageInstallTime(String packageName) {
        try {
            List<PackageInfo> packages = InstalledAppsHelper.getInstance().getInstalledPackages(MobileDubaApplication.getInstance(), 0);
            for (PackageInfo info : packages) {
                if (info != null && info.packageName.equalsIgnoreCase(packageName)) {
                    // Before API level 9 the current time stands in for the install time; 0 means
                    // the package was not found or the lookup failed.
                    return Build.VERSION.SDK_INT > 8 ? info.firstInstallTime : System.currentTimeMillis();
                }
            }
        } catch (Throwable e) {
        }
        return 0;
    }

    public static void sendRefreshBroadcast() {
        Context context = MobileDubaApplication.getInstance();
        Intent intent = new Intent(ACTION_REFRESH_THEME_LIST);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(MobileDubaApplication.getInstance().getPackageName());
        context.sendBroadcast(intent);
    }

}
