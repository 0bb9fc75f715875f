/*
 * Worker thread that brings one theme package into the theme store. With remove set, it resets to
 * the default theme if that package is the current one, then updates the package's details.
 * Otherwise, for a package with the same signature, it reads the "cmsVersion" string from the
 * package's resources and flags a new theme when that version passes
 * ThemeUtils.isAppVersionAtLeast. It then inserts or updates the theme entry. An empty or null
 * package name does nothing.
 */
package ks.cm.antivirus.applock.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import ks.cm.antivirus.applock.theme.ThemeFactory;
import ks.cm.antivirus.applock.theme.ThemeManagerClient;
import ks.cm.antivirus.applock.theme.ThemeUtils;
import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.main.MobileDubaApplication;

public class ThemeApplyThread extends Thread {

    private static final String THREAD_NAME = "AppMonitorThread";

    private ThemeManagerClient themeManager;

    private Context context;

    private String packageName;

    private boolean remove = false;


    public ThemeApplyThread(String packageName, boolean remove) {
        this.remove = remove;
        this.packageName = packageName;
        context = MobileDubaApplication.getInstance().getApplicationContext();
        themeManager = new ThemeManagerClient();
        setName(THREAD_NAME);
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(packageName)) {
            if(remove) {
                // The reset happens first, while the current theme still names the package being
                // removed.
                String currentUseThemePkg = themeManager.getCurrentTheme().getPackageName();
                if (currentUseThemePkg.equals(packageName)) {
                    themeManager.resetToDefaultTheme();
                }
                themeManager.updateThemeDetails(packageName);
            }else if (AppLockUtil.isSameSignature(packageName)) {
                boolean isLatestVer = false;
                Context lockContext = null;
                try {
                    // If the package or its "cmsVersion" resource is missing, the exception is
                    // printed and isLatestVer stays false, but applyTheme still runs.
                    lockContext = context.createPackageContext(packageName,
                            Context.CONTEXT_IGNORE_SECURITY);
                    Resources resources = lockContext.getResources();
                    String appVersion = lockContext.getString(resources.getIdentifier("cmsVersion", "string", packageName));
                    isLatestVer = ThemeUtils.isAppVersionAtLeast(appVersion);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                if(isLatestVer) {
                    ThemeUtils.setHasNewTheme(packageName);
                }
                applyTheme();
            }
        }
    }

    private void applyTheme() {
        ITheme themeEntity = ThemeFactory.createPackageTheme(packageName);
        // Inserts when shouldUpdateTheme approves against the list returned by getThemeList(3).
        // Otherwise only an entry already in the store gets its status updated, and a package not
        // yet stored is left out.
        boolean shouldInsert = ThemeUtils.shouldUpdateTheme(themeEntity, themeManager.getThemeList(3));
        if (shouldInsert) {
            themeManager.insertTheme(themeEntity);
        } else {
            boolean isThemeExist = themeManager.getTheme(themeEntity.getPackageName()) != null;
            if (isThemeExist) {
                themeManager.updateThemeStatus(packageName);
            }
        }
    }
}
