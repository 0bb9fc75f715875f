/*
 * Keeps one cached lock screen theme for the package named in the app lock preferences. A call
 * reuses the cached theme while that package is unchanged. Otherwise the old theme is released
 * first, and an empty or default package, or one that cannot be found, yields the built-in default
 * theme.
 */
package ks.cm.antivirus.applock.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import ks.cm.antivirus.applock.util.AppLockPrefs;

public class ThemeLoader {
    
    private static final String DEFAULT_PACKAGE = "com.alterel.security.applock.default";

    private static LockscreenTheme sCurrentTheme;
    
    public static LockscreenTheme getCurrentTheme(Context context){
        String pkgName = AppLockPrefs.getInstance().getDisplayName();
        
        // The cache is compared by package name only, so a theme reinstalled under the same name
        // keeps the cached object.
        if (sCurrentTheme != null && sCurrentTheme.getPackageName().equals(pkgName)) {
            return sCurrentTheme;
        } else {
            if (sCurrentTheme != null) {
                sCurrentTheme.release();
            }
            
            if (TextUtils.isEmpty(pkgName) || DEFAULT_PACKAGE.equals(pkgName)) {
                sCurrentTheme = new DefaultLockscreenTheme(context);
            } else {
                try {
                    sCurrentTheme = new ExternalLockscreenTheme(pkgName, context);
                } catch (PackageManager.NameNotFoundException e){
                    e.printStackTrace();
                    sCurrentTheme = new DefaultLockscreenTheme(context);
                }
            }

            return sCurrentTheme;
        }
    }

}
