/*
 * Builds the built-in theme entry, which needs no provider row. It sets a fixed package name,
 * title and thumbnail, the host app's version name and installed status. It adds the applied bit
 * when the stored theme choice is this package or is empty. ThemeList and ThemeManagerClient
 * create it to head theme lists or to stand in when no stored theme is found.
 */
package ks.cm.antivirus.applock.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.main.MobileDubaApplication;

class DefaultTheme extends BaseTheme {

	private static final String	DEFAULT_PACKAGE			= "com.alterel.security.applock.default";
	private static final int DEFAULT_THUMBNAIL_RES = R.drawable.intl_applock_theme_default_thumb;
	private static final String	DEFAULT_THUMBNAIL_URL = "res://com.alterel.security_x86/intl_applock_theme_default_thumb";
	
	final ThemeManagerClient manager2;
	
	public DefaultTheme(ThemeManagerClient thmMan) {
	    super(thmMan);
		manager2 = thmMan;
		try {
			versionCode = 1;
			// installed
			statusFlags = 2;
			Context context = MobileDubaApplication.getInstance();
			// The version name comes from the host app's own package; if this lookup throws, the
			// package name, title and thumbnail set after it stay unset, while version code and
			// status were already set.
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
			author = packInfo.versionName;
			packageName = DEFAULT_PACKAGE;
			title = "Default";
			thumbnailUrl = DEFAULT_THUMBNAIL_URL;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String currentThemePackage = AppLockPrefs.getInstance().getDisplayName();
		// applied
		if (currentThemePackage.equals(DEFAULT_PACKAGE)) {
			statusFlags |= 8;
		} else if (currentThemePackage.length() == 0) {
			// An empty stored choice means none was made yet, so the default is marked applied (2
			// | 8 = 10) and its package is saved as the choice.
			statusFlags |= 8;
			AppLockPrefs.getInstance().setDisplayName(DEFAULT_PACKAGE);
		}
	}

	/**
	 * Skips the base locale lookup, which needs the properties map that this class never fills.
	 */
	@Override
	public String getLocalizedTitle() {
		return getTitle();
	}
}
