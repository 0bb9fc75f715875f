/*
 * Static helpers for the app-lock feature: they load the sensitive and per-country recommended
 * package lists, find the foreground app, list the launcher apps that can be locked, and open
 * related screens such as lock setup, the intruder photo, home, the store and mail. Most state
 * lives in static fields. loadSensitiveApps fills sensitiveApps and recommendedApps, and readers
 * call it first whenever isRecommendedReady is false. refreshRecommendedApps then builds paired
 * label and package lists from those and saves the packages to preferences. initHomeLaunchers
 * writes the home-launcher data that isPackageInStoredList, listAppLockItemsExcluding and goHome
 * read later, and foreground detection runs through getTopComponent, which on newer API levels
 * uses the running-process query.
 */
package ks.cm.antivirus.applock.util;

import android.accounts.Account;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarivik.common.kinfoc.InfocCommonUtils;
import com.alterel.util.DebugLog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ks.cm.antivirus.api.ActionRouterActivity;
import ks.cm.antivirus.applock.service.AppLockService;
import ks.cm.antivirus.applock.ui.AppInfoItem;
import ks.cm.antivirus.applock.ui.AppLockRecommendedAppActivity;
import ks.cm.antivirus.applock.ui.ShowPhotoActivity;
import ks.cm.antivirus.cloudconfig.CloudConfigUtil;
import ks.cm.antivirus.common.utils.AccountUtil;
import ks.cm.antivirus.common.utils.DeviceModelUtil;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.InstalledAppsHelper;
import ks.cm.antivirus.common.utils.PathUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.result.ResultHelper;
import ks.cm.antivirus.utils.TrustedDeviceChecker;

public class AppLockUtil {
	private static final String LOG_TAG = "AppLock.Util";
	private static final String LOCK_FILE_NAME = "LockFile";
	private static final String ANDROID_PKG = "android";
	private static final String SHOW_PHOTO_ACTIVITY_CLASS = "ks.cm.antivirus.applock.ui.ShowPhotoActivity";
	private static final String PLAY_STORE_PKG = "com.android.vending";
	private static final String UTM_SOURCE = "CMSecurity";
	private static final String RECOMMEND_MCC_KEY_PREFIX = "recommand_app_list_mcc_";
	/**
	 * Packages recommended for locking in the SIM's country, filled from cloud config or an
	 * MCC-specific resource array. Null until the first loadSensitiveApps, which then always
	 * assigns a new list.
	 */
	private static ArrayList<String> recommendedApps = null;
	/**
	 * Built lazily by getPackageRedirects; every caller gets the same map instance.
	 */
	private static HashMap<String, String> packageRedirects = null;
	/**
	 * Cached results of the DeviceModelUtil ROM and firmware checks, filled on the first call to
	 * isSpecialDeviceC and isSpecialDeviceD. Null means not computed yet.
	 */
	private static Boolean cachedSpecialDeviceC = null;
	private static Boolean cachedSpecialDeviceD = null;
	/**
	 * Fallback for getProcessFlags when the flags field cannot be read; with this value the bit-4
	 * tests in getRunningProcessComponents pass.
	 */
	private final static int DEFAULT_PROCESS_FLAGS = 4;

	/**
	 * Result of isTrustedDevice, computed once per process; null means not checked yet.
	 */
	private static Boolean cachedSamsungFlag = null;

	/**
	 * Readiness needs a non-empty sensitive list and also the intruder-selfie flag.
	 * loadSensitiveApps sets that flag only after reading a non-empty SIM MCC, so without one
	 * every caller that checks this reloads both lists on each call.
	 */
	public synchronized static boolean isRecommendedReady() {
		return sensitiveApps != null
				&& sensitiveApps.size() > 0
				&& AppLockPrefs.getInstance().isIntruderSelfie();
	}

	/**
	 * Maps a SIM mobile country code to its resource array of recommended packages. Unknown codes
	 * return 0; getStringArray then throws, and loadSensitiveApps is left with an empty
	 * recommended list.
	 */
	private static int getSensitiveAppsArrayResId(String mcc) {
		if("310".equals(mcc)) {
			return com.alterel.security_x86.R.array.sensitive_apps_mcc_310;
		} else if("460".equals(mcc)) {
			return com.alterel.security_x86.R.array.sensitive_apps_mcc_460;
		} else if("404".equals(mcc)) {
			return com.alterel.security_x86.R.array.sensitive_apps_mcc_404;
		}else if("334".equals(mcc)) {
			return com.alterel.security_x86.R.array.sensitive_apps_mcc_334;
		} else if("732".equals(mcc)) {
			return com.alterel.security_x86.R.array.sensitive_apps_mcc_732;
		} else if("452".equals(mcc)) {
			return com.alterel.security_x86.R.array.sensitive_apps_mcc_452;
		} else if("515".equals(mcc)) {
			return com.alterel.security_x86.R.array.sensitive_apps_mcc_515;
		} else if("724".equals(mcc)) {
			return com.alterel.security_x86.R.array.sensitive_apps_mcc_724;
		} else if("250".equals(mcc)) {
			return com.alterel.security_x86.R.array.sensitive_apps_mcc_250;
		} else if("466".equals(mcc)) {
			return com.alterel.security_x86.R.array.sensitive_apps_mcc_466;
		} else if("286".equals(mcc)) {
			return com.alterel.security_x86.R.array.sensitive_apps_mcc_286;
		} else if("222".equals(mcc)) {
			return com.alterel.security_x86.R.array.sensitive_apps_mcc_222;
		}

		return 0;
	}

	/**
	 * Rebuilds both static lists from scratch. The sensitive list starts from resources, or from
	 * the inline list when that resource is empty. Each package in the country's recommended list
	 * is then removed from it. Example: with SIM MCC 460 and no cloud value, the packages of
	 * sensitive_apps_mcc_460 become recommendedApps and are dropped from the default list.
	 */
	public synchronized static void loadSensitiveApps() {

		// Load default sensitive applications
		String[] array = MobileDubaApplication.getInstance().getResources().getStringArray(com.alterel.security_x86.R.array.sensitive_apps);
		ArrayList<String> list = null;
		if (array != null && array.length > 0) {
			list = new ArrayList<String>(Arrays.asList(array));
		}
		// Covers a missing or empty resource array, so sensitiveApps is never left empty.
		if(list == null || list.size() <= 0){
			list = new ArrayList<String>(Arrays.asList(
				"com.whatsapp",
				"com.facebook.katana",
				"com.facebook.orca",
				"jp.naver.line.android",
				"com.google.android.apps.plus",
				"com.android.galler3d",
				"com.sec.android.gallery3d",
				"com.miui.gallery",
				"com.htc.album",
				"com.sonyericsson.album",
				"com.android.mms",
				"com.twitter.android",
				"com.google.android.youtube",
				"com.dropbox.android",
				"com.skype.raider",
				"com.tencent.mm",
				"com.evernote",
				"com.android.settings",
				"com.android.email",
				"com.instagram.android",
				"com.android.calender",
				"com.kakao.talk",
				"com.android.music",
				"com.google.android.gm",
				"com.viber.voip",
				"de.schildbach.wallet",
				"com.okcoin.trader",
				"com.coinbase.android",
				"piuk.blockchain.android",
				"com.mobnetic.coinguardian",
				"com.teamviewer.teamviewer.market.mobile"));
		}
		// New list objects are assigned, so a view handed out earlier by getRecommendedAppList
		// keeps the old contents.
		sensitiveApps = new ArrayList<String>();
		recommendedApps = new ArrayList<String>();

		// Load recommended applications
		try {
			// Any exception from here on, such as an unknown MCC whose resource id is 0, skips the
			// rest of this block. recommendedApps stays empty and the ready flag stays unset, but
			// the sensitive list is still filled below.
			String mcc = InfocCommonUtils.getSimMcc(MobileDubaApplication.getInstance());

			if (!TextUtils.isEmpty(mcc)) {
				String key = RECOMMEND_MCC_KEY_PREFIX + mcc;
				// A cloud value, when present, is a comma-separated package list and wins over the
				// bundled per-country array; for example "a,b" yields recommendedApps [a, b].
				String s = CloudConfigUtil.getCloudString("cloud_recommend_config", key, null);
				if (s == null)
					array = MobileDubaApplication.getInstance().getResources().getStringArray(AppLockUtil.getSensitiveAppsArrayResId(mcc));
				if (s != null)
					array = s.split(",");
				if (array != null && array.length > 0) {
					for (String pkg : array) {
						if (list.contains(pkg)) {
							list.remove(pkg);
						}
						recommendedApps.add(pkg);
					}
				}

				// Reached only with a non-empty SIM MCC and no exception above; this flag is one
				// half of isRecommendedReady.
				AppLockPrefs.getInstance().setIntruderSelfie(true);
			}
		} catch (Exception e) {
		}


		// Add custom sensitive applications
		sensitiveApps.addAll(list);
	}

	/**
	* Helper mapping between different package name.
	*/
	public static HashMap<String, String> getPackageRedirects() {
		if (packageRedirects == null) {
			packageRedirects = new HashMap<String, String>();
			packageRedirects.put("com.android.providers.downloads.ui", "com.android.documentsui");
		}

		return packageRedirects;
	}

	/**
	 * Returns a constant false.
	 */
	public static boolean isFeatureDisabled() {
		return false;
	}

	/**
	 * Exact model-name match, ignoring case; a null Build.MODEL gives false. The four model checks
	 * that follow work the same way.
	 */
	public static boolean isNexus5() {
		String sModel = Build.MODEL;
		if (sModel != null) {
			if (sModel.equalsIgnoreCase("Nexus 5")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isGalaxyNexus() {
		String sModel = Build.MODEL;
		if (sModel != null) {
			if (sModel.equalsIgnoreCase("Galaxy Nexus")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isMi2C() {
		String sModel = Build.MODEL;
		if (sModel != null) {
			if (sModel.equalsIgnoreCase("MI 2C")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSamsungN900U() {
		String sModel = Build.MODEL;
		if (sModel != null) {
			if (sModel.equalsIgnoreCase("SM-N900U")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isMicromaxA110Q() {
		String sModel = Build.MODEL;
		if (sModel != null) {
			if (sModel.equalsIgnoreCase("micromax a110q")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Call blocking counts as on when CALL_BLOCK_PKG is one of the comma-separated entries stored
	 * under getSecurityEmail; isInConfiguredList reads the same stored value.
	 */
	public synchronized static boolean isCallBlockEnabled() {
		String locked_email = AppLockPrefs.getInstance().getSecurityEmail();
		return Arrays.asList(locked_email.split(",")).contains(CALL_BLOCK_PKG);
	}

	/**
	 * Tests the parity of the char code of the padded id's last character. For digits this matches
	 * the digit's own parity, since '0' is code 48, so an id ending in 7 gives false and one
	 * ending in 4 gives true. A null or one-character id counts as true.
	 */
	public static boolean hasEvenPhoneSuffix() {
		String paddedid = InfocCommonUtils.getPaddedId32(MobileDubaApplication.getInstance().getApplicationContext());
		if(paddedid == null || paddedid.length() <= 1) {
			return true;
		} else {
			char lastDigit = paddedid.charAt(paddedid.length() - 1);
			if ((lastDigit % 2) == 0)
				return true;
			else
				return false;
		}
	}

	/**
	 * Same source as hasEvenPhoneSuffix, but true only when the last character is '6', or when the
	 * id is null or at most one character long.
	 */
	public static boolean hasSixPhoneSuffix() {
		String paddedid = InfocCommonUtils.getPaddedId32(MobileDubaApplication.getInstance().getApplicationContext());
		if(paddedid == null || paddedid.length() <= 1) {
			return true;
		} else {
			char lastDigit = paddedid.charAt(paddedid.length() - 1);
			if ('6' == lastDigit)
				return true;
			else
				return false;
		}
	}

	public static boolean isLoggedIn() {
		return hasAccountInfo();
	}

	/**
	 * Tries three sources in order and returns at the first hit: the stored login e-mail, then an
	 * account from AccountUtil, then the value saved under getImagePath. getAccountName fills that
	 * last value from the first two sources.
	 */
	private static boolean hasAccountInfo() {
		boolean isLoggedIn = false;

		// Method 1: Check the stored login e-mail
		String masked_name = GlobalPref.getInstance().getLoginEmail();
		if (!TextUtils.isEmpty(masked_name)) {
			return true;
		}

		// Method 2: Check the device account
		Account account = AccountUtil.getAccount(MobileDubaApplication.getInstance().getApplicationContext());
		if (account != null) {
			return true;
		}

		// Method 3: Check the app lock preference
		String raw_name = AppLockPrefs.getInstance().getImagePath();
		if (TextUtils.isEmpty(raw_name)) {
			isLoggedIn = false;
		} else {
			isLoggedIn = true;
		}

		return isLoggedIn;
	}

	public static String getMaskedEmail() {
		String srcString = GlobalPref.getInstance().getLoginEmail();
		try {
			if (!TextUtils.isEmpty(srcString)) {
				if (srcString.length() > 2) {
					// Mask the characters between the first one and the one before '@'
					int atIndex = srcString.indexOf("@");
					// The end index atIndex - 1 keeps the character just before '@' visible. For
					// atIndex 1 the span becomes substring(1, 1), which is empty, so the text is
					// left alone.
					String unmaskedString = srcString.substring(1, atIndex == 1 ? 1 : atIndex - 1);
					if(!TextUtils.isEmpty(unmaskedString)) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < unmaskedString.length(); i++) {
							sb.append("*");
						}
						srcString = srcString.substring(0, 1) + sb.toString() + srcString.substring(atIndex - 1);
					}
				} else {
					srcString = srcString.substring(0,1) + "**";
				}
			}
		} catch (Exception e) {
			// Any exception while masking, such as an index error when the text has no '@',
			// replaces the result with a fixed placeholder address.
			srcString = "***@gmail.com";
			e.printStackTrace();
		}
		return srcString;
	}

	/**
	 * Loads the lists first if needed, then stops at the first sensitive package that is
	 * installed, enabled and flagged by ResultHelper.isRiskyApp. Recommended packages are not
	 * checked, because loadSensitiveApps removed them from sensitiveApps.
	 */
	public static boolean hasRiskyAppInstalled() {
		boolean isHasRiskyApp = false;
		final Context context = MobileDubaApplication.getInstance().getApplicationContext();

		if (!AppLockUtil.isRecommendedReady()) {
			AppLockUtil.loadSensitiveApps();
		}

		for (String item : sensitiveApps) {
			if (AppLockUtil.isAppInstalledAndEnabled(item)) {
				if ((ResultHelper.isRiskyApp(context, item))) {
					isHasRiskyApp = true;
					break;
				}
			}
		}

		return isHasRiskyApp;
	}

	/**
	 * Paired lists filled by refreshRecommendedApps: label i belongs to package i, and
	 * getRecommendedIcon indexes the package list the same way.
	 */
	private static ArrayList<String> recommendedAppLabels = new ArrayList<String>();
	private static ArrayList<String> recommendedAppPackages = new ArrayList<String>();

	/**
	 * Builds up to five label and package pairs from installed, enabled sensitive apps, in list
	 * order. After the first pair it inserts the first recommended package as the second entry, if
	 * that package is installed and has a label. Example: with sensitive [A, B, C], all installed,
	 * and recommended [R], A is added, the next pass sees one label and adds R, then B and C
	 * follow, giving [A, R, B, C]. The package list is then saved.
	 */
	public static void refreshRecommendedApps() {
		recommendedAppLabels.clear();
		recommendedAppPackages.clear();

		final Context context = MobileDubaApplication.getInstance().getApplicationContext();
		// Checked only right after a sensitive app is added. The recommended app can only be
		// inserted at size 1, so the count passes through 5 and the loop stops there.
		final int MAX_RECENT_APPS = 5;
		PackageManager pm = context.getPackageManager();

		if (!AppLockUtil.isRecommendedReady()) {
			AppLockUtil.loadSensitiveApps();
		}

		for (String item : sensitiveApps) {
			try {
				// Runs at the top of every pass while exactly one pair exists. A recommended app
				// that is missing or has an empty label is therefore retried on each later item; a
				// missing one is caught by the inner catch, so the current item is still handled.
				if (1 == recommendedAppLabels.size() && AppLockUtil.hasRecommendedApps()) {
					try {
						String pkg = AppLockUtil.recommendedApps.get(0);
						ApplicationInfo runningAppInfo = pm.getApplicationInfo(pkg, 0);
						String appName = String.valueOf(runningAppInfo.loadLabel(pm));
						if (!TextUtils.isEmpty(appName)) {
							AppLockUtil.recommendedAppLabels.add(appName);
							AppLockUtil.recommendedAppPackages.add(pkg);
						}
					} catch (NameNotFoundException nex) {} // DO NOTHING
				}

				// An uninstalled package throws NameNotFoundException, which skips only this item.
				ApplicationInfo appInfo = pm.getApplicationInfo(item, 0);
				// The contains check stops a package from being listed twice when it was already
				// added as the inserted recommended entry.
				if (AppLockUtil.isAppEnabled(appInfo) && !AppLockUtil.recommendedAppPackages.contains(item)) {
					String appName = String.valueOf(appInfo.loadLabel(pm));
					AppLockUtil.recommendedAppLabels.add(appName);
					AppLockUtil.recommendedAppPackages.add(item);
					if (MAX_RECENT_APPS == AppLockUtil.recommendedAppLabels.size()) {
						// Maximum 5 recommended application
						break;
					}
				}
			} catch (NameNotFoundException nex) {
				// DO NOTHING
			}
		}

		saveRecommendedApps();
	}

	/**
	 * Saves the package list as one comma-joined string under setLastLockReason; for example [A,
	 * R] is stored as "A,R".
	 */
	private static void saveRecommendedApps() {
		String lastLockReason;
		lastLockReason = TextUtils.join(",", recommendedAppPackages.toArray());
		AppLockPrefs.getInstance().setLastLockReason(lastLockReason);
	}

	/**
	 * Returns the live list, which the next refreshRecommendedApps clears and refills; the same
	 * holds for getRecommendedPackages.
	 */
	public static ArrayList<String> getRecommendedLabels() {
		return recommendedAppLabels;
	}

	public static ArrayList<String> getRecommendedPackages() {
		return recommendedAppPackages;
	}

	/**
	 * Falls back to the default icon when idx is past the end. The same happens for a negative idx
	 * or an icon that cannot be loaded, since the get and the icon lookup both sit inside the try.
	 */
	public static Drawable getRecommendedIcon(int idx) {
		Drawable icon;

		if (idx >= recommendedAppPackages.size()) {
			// Use a meaningful icon as the locked item
			icon = MobileDubaApplication.getInstance().getResources().getDrawable(com.alterel.security_x86.R.drawable.icon_default);
			return icon;
		}
		
		final Context context = MobileDubaApplication.getInstance().getApplicationContext();
		PackageManager pm = context.getPackageManager();

		try {
			String pkg = AppLockUtil.recommendedAppPackages.get(idx);
			icon = pm.getApplicationIcon(pkg);
		} catch (Exception e) {
			// Use a meaningful icon as the locked item
			icon = MobileDubaApplication.getInstance().getResources().getDrawable(com.alterel.security_x86.R.drawable.icon_default);
		}
		return icon;
	}

	/**
	 * Same fallback as getRecommendedIcon, but for any package name.
	 */
	public static Drawable getAppIcon(String pkg) {
		final Context context = MobileDubaApplication.getInstance().getApplicationContext();
		PackageManager pm = context.getPackageManager();
		Drawable icon;
		try {
			icon = pm.getApplicationIcon(pkg);
		} catch (Exception e) {
			// Use a meaningful icon as the locked item
			icon = context.getResources().getDrawable(com.alterel.security_x86.R.drawable.icon_default);
		}
		return icon;
	}

	/**
	 * Returns the value stored under getImagePath. On first use it fills that value from the login
	 * e-mail, or else from the AccountUtil account name, so later calls and hasAccountInfo see the
	 * saved value. It returns an empty string, and saves nothing, when no source has a name.
	 */
	public static String getAccountName() {
		String accountName = AppLockPrefs.getInstance().getImagePath();
		if (TextUtils.isEmpty(accountName)) {
			accountName = GlobalPref.getInstance().getLoginEmail();

			if (!TextUtils.isEmpty(accountName)) {
				AppLockPrefs.getInstance().setImagePath(accountName);
			} else {
				Account account = AccountUtil.getAccount(MobileDubaApplication.getInstance().getApplicationContext());
				if (account != null) {
					AppLockPrefs.getInstance().setImagePath(account.name);
					accountName = account.name;
				} else {
					accountName = "";
				}
			}
		}
		return accountName;
	}

	// Note that this API does not check call block
	public static boolean isAppInstalledAndEnabled(String pkg) {
		// Starts as true so that CALL_BLOCK_PKG, which is not a real installed package, counts as
		// present and enabled.
		boolean result = true;
		if (!pkg.equals(CALL_BLOCK_PKG)) {
			PackageManager pm = MobileDubaApplication.getInstance().getPackageManager();
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
				if (null == appInfo || !appInfo.enabled) {
					result = false;
				}
			} catch (NameNotFoundException e) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Null info gives false, the call-block pseudo package is always enabled, and any other
	 * package reports its enabled state from ApplicationInfo.
	 */
	public static boolean isAppEnabled(ApplicationInfo appInfo) {
		if (appInfo == null)
			return false;
		else if (CALL_BLOCK_PKG.equals(appInfo.packageName)) {
			return true;
		} else {
			return appInfo.enabled;
		}
	}

	/**
	 * Packages already found to have no launcher activity. Entries are never removed, so a package
	 * that gains a launcher activity later still reads false until the process restarts.
	 */
	static HashSet<String> nonLauncherPackages = new HashSet<String>();

	/**
	 * Checks the negative cache first, then scans every launcher activity for the package. Only a
	 * negative result from a successful query is cached; a null query result returns false without
	 * caching.
	 */
	public static boolean hasLauncherActivity(String pkg) {
		boolean result = false;

		if (nonLauncherPackages.contains(pkg)) {
			result = false;
		} else {
			List<ResolveInfo> installedapps = AppLockUtil.queryLauncherActivities();
			if (installedapps != null) {
				for (ResolveInfo i : installedapps) {
					if (i.activityInfo == null) 
						continue;

					if (i.activityInfo.packageName.equals(pkg)) {
						result = true;
						break;
					}
				}

				if (!result) {
					nonLauncherPackages.add(pkg);
				}
			}
		}

		return result;
	}

	public static boolean isSpecialDevice() {
		return DeviceModelUtil.isSpecialModel() || DeviceModelUtil.isSpecialRom();
	}

	/**
	 * A special device needs handling by default. A ROM-type device (isSpecialDeviceC) needs it
	 * only if its ROM is supported; otherwise a firmware-type device needs it only if its firmware
	 * is supported. The ROM check wins when both apply.
	 */
	public static boolean needsSpecialHandling() {
		boolean result = isSpecialDevice();

		if (result) {
			if (isSpecialDeviceC()) {
				result = isSpecialDeviceTypeOne();
			} else if (isSpecialDeviceD()) {
				result = isSpecialDeviceTypeTwo();
			}
		}

		return result;
	}

	private static boolean isSpecialDeviceTypeOne() {
		return DeviceModelUtil.isSpecialRomSupported();
	}

	private static boolean isSpecialDeviceTypeTwo() {
		return DeviceModelUtil.isSpecialFirmwareSupported();
	}

	/**
	 * The first result is kept in cachedSpecialDeviceC for the rest of the process;
	 * isSpecialDeviceD caches its firmware check the same way.
	 */
	public static boolean isSpecialDeviceC() {
		if (cachedSpecialDeviceC != null) {
			return cachedSpecialDeviceC;
		} else {
			cachedSpecialDeviceC = DeviceModelUtil.isSpecialRom();
			return cachedSpecialDeviceC;
		}
	}

	public static boolean isSpecialDeviceD() {
		if (cachedSpecialDeviceD != null) {
			return cachedSpecialDeviceD;
		} else {
			cachedSpecialDeviceD = DeviceModelUtil.isSpecialFirmware();
			return cachedSpecialDeviceD;
		}
	}

	/**
	 * Reads the list built by loadSensitiveApps, not the fixed set used by isSensitivePackage.
	 * Packages moved into the recommended list return false here.
	 */
	public static boolean isSensitiveApp(String pkg) {
		if (!isRecommendedReady()) {
			AppLockUtil.loadSensitiveApps();
		}
		return sensitiveApps.contains(pkg);
	}

	public static boolean isRecommendedApp(String pkg) {
		if (!isRecommendedReady()) {
			AppLockUtil.loadSensitiveApps();
		}
		return recommendedApps.contains(pkg);
	}

	/**
	 * Does not trigger a load; returns false until loadSensitiveApps has run and found a
	 * recommended list.
	 */
	public static boolean hasRecommendedApps() {
		return recommendedApps != null && recommendedApps.size() > 0;
	}

	/**
	 * The unmodifiable wrapper is a view of the list object current at call time. A later reload
	 * assigns a new list, which this view does not follow.
	 */
	public static List<String> getRecommendedAppList() {
		if (!isRecommendedReady()) {
			AppLockUtil.loadSensitiveApps();
		}
		return Collections.unmodifiableList(recommendedApps);
	}

	/**
	 * Fixed set read only by isContactOrPhotoApp; unlike sensitiveApps it does not depend on the
	 * SIM country.
	 */
	private static HashSet<String> contactAndPhotoApps = new HashSet<String>(Arrays.asList(
			"com.whatsapp",
			"com.facebook.katana",
			"com.facebook.orca",
			"jp.naver.line.android",
			"com.tencent.mm",
			"com.twitter.android",
			"com.google.android.youtube",
			"com.android.htccontacts",
			"com.android.contacts",
			"com.google.android.dialer",
			"com.google.android.talk",
			"com.android.mms",
			"com.android.galler3d",
			"com.sec.android.gallery3d",
			"com.miui.gallery",
			"com.htc.album"));

	public static boolean isContactOrPhotoApp(String pkg) {
		return contactAndPhotoApps.contains(pkg);
	}

	/**
	 * Looks up only the component's package, ignoring its class, in the list saved by
	 * initHomeLaunchers.
	 */
	public static boolean isComponentInSystemPackages(ComponentName cn) {
		return isPackageInStoredList(cn.getPackageName());
	}

	/**
	 * Reads the package list stored through setLockedApps, which initHomeLaunchers fills with home
	 * launchers plus fixed system packages. An empty package name or an empty stored list gives
	 * false.
	 */
	public static boolean isPackageInStoredList(String pkg) {
		boolean result = false;

		if (!TextUtils.isEmpty(pkg)) {
			List<String> list = AppLockPrefs.getInstance().getLockedApps();
			if (list != null && list.size() > 0) {
				result = list.contains(pkg);
			}
		}

		return result;
	}

	private static HashSet<String> socialApps = new HashSet<String>(Arrays.asList(
			"com.facebook.katana",
			"com.tencent.mm",
			"jp.naver.line.android",
			"com.google.android.gm"));

	public static boolean isSocialApp(String pkg) {
		return socialApps.contains(pkg);
	}

	private static HashSet<String> chatApps = new HashSet<String>(Arrays.asList(
			"com.facebook.orca",
			"com.tencent.mm",
			"jp.naver.line.android",
			"com.whatsapp",
			"com.skype.raider"));

	public static boolean isChatApp(String pkg) {
		return chatApps.contains(pkg);
	}

	public static ArrayList<String> messagingApps = new ArrayList<String>(Arrays.asList(
			"com.whatsapp",
			"com.facebook.katana",
			"com.facebook.orca",
			"jp.naver.line.android",
			"com.tencent.mm",
			"com.google.android.apps.plus",
			"com.viber.voip"));

	public static ArrayList<String> mediaSharingApps = new ArrayList<String>(Arrays.asList(
			"com.whatsapp",
			"com.facebook.katana",
			"com.facebook.orca",
			"com.google.android.apps.plus",
			"com.bsb.hike",
			"com.android.mms"));

	private static HashSet<String> sensitiveAppPackages = new HashSet<String>(Arrays.asList(
			"com.facebook.katana",
			"com.facebook.orca",
			"com.tencent.mm",
			"jp.naver.line.android",
			"com.whatsapp",
			"com.skype.raider",
			"com.google.android.apps.plus",
			"com.bsb.hike",
			"com.tencent.mobileqqi",
			"com.tencent.mobileqq",
			"com.kakao.talk",
			"kik.android",
			"com.twitter.android",
			"com.viber.voip",
			"com.dropbox.android",
			"com.evernote",
			"com.instagram.android",
			"com.sina.weibo",
			"com.bbm",
			"com.badoo.mobile",
			"com.jb.gosms",
			"com.google.android.talk",
			"com.beetalk",
			"com.vkontakte.android",
			"ru.ok.android",
			"com.perm.kate",
			"com.sgiggle.production",
			"com.linkedin.android",
			"com.pinterest",
			"com.tumblr",
			"co.vine.android",
			"com.path",
			"net.iaround",
			"com.immomo.momo",
			"com.android.vending",
			"com.google.android.apps.docs",
			"com.yahoo.mobile.client.android.mail",
			"com.google.android.gm",
			"com.anydo",
			"com.my.mail",
			"com.outlook.Z7",
			"com.supercell.clashofclans",
			"com.supercell.hayday"));

	/**
	 * Filled by loadSensitiveApps and null before the first load; the methods here read it only
	 * after checking isRecommendedReady or loading.
	 */
	public static ArrayList<String> sensitiveApps;

	public static boolean isSensitivePackage(String pkg) {
		return sensitiveAppPackages.contains(pkg);
	}

	/**
	 * Prefix match, so any package under com.google.android.gsf also counts.
	 */
	public static boolean isGoogleFrameworkPackage(String aPkg) {
		return aPkg.startsWith("com.google.android.gsf");
	}

	/**
	 * Takes the top task's package, then on API levels above 19 replaces it with the first entry
	 * of the running-process query, keeping the task result when that query is empty. Any
	 * exception or error, such as an empty task list, returns false.
	 */
	public static boolean isGoogleServiceForeground(Context context) {
		String pkg = "";
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> processes = am.getRunningTasks(1);
			ComponentName cn = processes.get(0).topActivity;
			pkg = cn.getPackageName();

			if (Build.VERSION.SDK_INT > 19) {
				List<ComponentName> result = getRunningProcessComponents(am, null);
				if (result != null && result.size() > 0) {
					pkg = result.get(0).getPackageName();
				}
			}
		} catch (Exception e) {
			return false;
		} catch (Throwable e) {
			return false;
		}
		return isGoogleFrameworkPackage(pkg);
	}

	public static boolean isLockSupported() {
		return true;
	}

	private static Set<String> TAIWAN_MCCS = new HashSet(Arrays.asList("466"));

    /**
     * False for a null or empty SIM MCC; otherwise a set lookup in TAIWAN_MCCS.
     */
    public static boolean isTaiwanMcc() {
        String mcc = InfocCommonUtils.getSimMcc(MobileDubaApplication.getInstance());

		if(TextUtils.isEmpty(mcc)) {
			return false;
		}
		return TAIWAN_MCCS.contains(mcc);
	}

	public static String getResolvePackageName(ResolveInfo ri) {
		return ri.activityInfo.packageName;
	}

	/**
	 * Returns null when the task list is null or empty, or when the top task has no top activity.
	 */
	public static ComponentName getTopActivityComponent(ActivityManager activityManager) {
		ComponentName foregroundApp = null;
		List<RunningTaskInfo> foregroundProcess = activityManager.getRunningTasks(1);
		if(null != foregroundProcess && foregroundProcess.size() > 0
				&& null != foregroundProcess.get(0).topActivity) {
			foregroundApp = foregroundProcess.get(0).topActivity;
		}
		return foregroundApp;
	}

	/**
	 * Saves, through setCurrentAccount, the package of the default handler for the dial action. If
	 * nothing resolves, the null dereference is caught and nothing is stored.
	 */
	public static synchronized void setDialerPackage () {
		try{
			Context context = MobileDubaApplication.getInstance().getApplicationContext();
			PackageManager pm = context.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_DIAL, null);
			ResolveInfo ri = pm.resolveActivity(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
			AppLockPrefs.getInstance().setCurrentAccount(ri.activityInfo.packageName);
		}catch (Exception e){
			return;
		}
	}

	/**
	 * Records every activity that answers the HOME intent, adds three fixed system packages, and
	 * overwrites the stored locked-apps list with the result. A system launcher found while the
	 * getLockScreenTitle value is still empty is saved there, so the first such launcher in query
	 * order wins, and goHome reads it back as its fallback.
	 */
	public static synchronized void initHomeLaunchers() {
		final Context context = MobileDubaApplication.getInstance().getApplicationContext();
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolves = pm.queryIntentActivities(mainIntent, 0);
		ArrayList<String> homeLaunchers = new ArrayList<String>();
		for(int i=0; i<resolves.size(); i++) {
			ResolveInfo ri = resolves.get(i);
			// It is a system home launcher. Store its package name if none is stored yet
			if ( (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ) {
				String presetHomePackage = AppLockPrefs.getInstance().getLockScreenTitle();
				// Only an exact empty string lets a system launcher be saved; once one is stored
				// it is kept.
				if ( "".equals(presetHomePackage) ) {
					AppLockPrefs.getInstance().setLockScreenTitle(ri.activityInfo.packageName);
				}
			}
			homeLaunchers.add(ri.activityInfo.packageName);
		}
		// add system ui to default list
		homeLaunchers.add("com.android.systemui");
		// Add Google launcher to list
		homeLaunchers.add("com.google.android.launcher");
		// add sec.knox to default list
		homeLaunchers.add("com.sec.knox.app.container");
		AppLockPrefs.getInstance().setLockedApps(homeLaunchers);
	}

	/**
	 * Returns null when the helper throws, so callers must handle a null list, as
	 * hasLauncherActivity and listAppLockItemsExcluding do.
	 */
	private static List<ResolveInfo> queryLauncherActivities() {
		List<ResolveInfo> result = null;
		final Context context = MobileDubaApplication.getInstance().getApplicationContext();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		try {
			result = InstalledAppsHelper.getInstance().queryIntentActivities(context, mainIntent, 0);
		} catch (Exception ex) {
			// DO NOTHING
		}

		return result;
	}

	/**
	 * Same as listAppLockItemsExcluding with nothing excluded.
	 */
	public static ArrayList<AppInfoItem> listAppLockItems(Context context, HashSet<String> protected_apps) {
		HashSet<String> excludeList = new HashSet<String>();
		return listAppLockItemsExcluding(context, protected_apps, excludeList);
	}

	/**
	 * Builds one item per launcher activity. It skips this app's own activities, components listed
	 * in excludeList as "package/activityClass", and packages in the stored home-launcher list. An
	 * item is locked when its package is in protected_apps, which must not be null, and entries
	 * with an empty label are dropped. The call-block pseudo item goes last on devices with a
	 * phone radio.
	 */
	public static ArrayList<AppInfoItem> listAppLockItemsExcluding(Context context, HashSet<String> protected_apps, HashSet<String> excludeList) {
		ArrayList<AppInfoItem> result = new ArrayList<AppInfoItem>();

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> items = queryLauncherActivities();

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				ResolveInfo item = items.get(i);
				// Filter out self.
				if (item.activityInfo.packageName.equals(MobileDubaApplication.getInstance().getPackageName())
						|| excludeList.contains(item.activityInfo.packageName + "/" + item.activityInfo.name)) {
					continue;
				}

				// Skip packages in the stored list
				if (AppLockUtil.isPackageInStoredList(item.activityInfo.packageName)) {
					continue;
				}

				DebugLog.log(LOG_TAG, "item.activityInfo.packageName = " + item.activityInfo.packageName + ", contains = " + protected_apps.contains(item.activityInfo.packageName));
				DebugLog.log(LOG_TAG, "name = " + item.activityInfo.name);

				boolean isLocked = protected_apps.contains(item.activityInfo.packageName);
				if (!TextUtils.isEmpty(item.loadLabel(pm).toString())) {
					result.add(new AppInfoItem(item, isLocked, item.loadLabel(pm).toString(),
							new ComponentName(item.activityInfo.packageName, item.activityInfo.name)));
				}
			}
		}

		// Add call block item
		if (hasTelephony()) {
			// The pseudo item is locked by the same package-name test, with CALL_BLOCK_PKG as its
			// key.
			boolean isLocked = protected_apps.contains(CALL_BLOCK_PKG);
			AppInfoItem item = new AppInfoItem(
					isLocked,
					MobileDubaApplication.getInstance().getString(com.alterel.security_x86.R.string.intl_applock_incoming_call),
					CALL_BLOCK_PKG,
					com.alterel.security_x86.R.drawable.intl_applock_call_block_icon);
			result.add(item);
		}

		return result;
	}

	private static boolean hasTelephony() {
		boolean hasTelephony = false;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) MobileDubaApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Any throwable leaves this false.
			hasTelephony = (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
		} catch (Throwable e) {
			DebugLog.log(LOG_TAG, "Failed to check telephony, err" + e);
		}

		return hasTelephony;
	}

	/**
	 * Opens a mail composer through a mailto: SENDTO intent with fixed recipients and the given
	 * subject and text, attaching LockFile from the root directory if it exists. mkdir creates the
	 * directory if it is missing. When no activity can handle the intent, a short toast is shown
	 * instead.
	 */
	public static void sendFeedbackEmail(Context context, String subject, String text) {
		String path = PathUtils.getRootDirectory();
		File file = new File(path);
		file.mkdir();
		File fileLock = new File(file.getAbsolutePath() + "/" + LOCK_FILE_NAME);
		Intent data = new Intent(Intent.ACTION_SENDTO);
		data.setData(Uri.parse("mailto:"));
		data.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback1@mail.example", "feedback2@mail.example", "feedback3@mail.example"});
		data.putExtra(Intent.EXTRA_SUBJECT, subject);
		data.putExtra(Intent.EXTRA_TEXT, text);
		if (fileLock.exists()){
			data.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileLock));
		}
		try {
			context.startActivity(data);
		} catch (Exception e) {
			Toast.makeText(context, com.alterel.security_x86.R.string.intl_no_have_mail_software, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only logs unless an activity is given and hasAccountInfo finds an account. It then opens the
	 * recommended-apps setup when the lock is off, and the lock-screen router when it is on.
	 */
	public static void openAppLockPage(Activity activity) {
		if (activity == null) {
			DebugLog.log("AppLock.Util", "Invalid argument!");
		} else if (!AppLockUtil.isLoggedIn()) {
			DebugLog.log("AppLock.Util", "AppLock is disabled !");
		} else {
			if (!AppLockPrefs.getInstance().isLockEnabled()) {
				Intent goIntent = new Intent(activity.getApplicationContext(), AppLockRecommendedAppActivity.class);
				activity.startActivity(goIntent);
			} else {
				ActionRouterActivity.launchAppLock(activity);
			}
		}
	}

	/**
	 * Same flow as openAppLockPage, except that the setup screen receives the given intent as the
	 * extra "extra_intent"; the router path does not pass it on.
	 */
	public static void openAppLockPageWithIntent(Activity activity, final Intent REQUEST_FOR_SIGNAL_MANAGER) {
		if (activity == null) {
			DebugLog.log("AppLock.Util", "Invalid argument!");
		} else if (!AppLockUtil.isLoggedIn()) {
			DebugLog.log("AppLock.Util", "AppLock is disabled !");
		} else {
			if (!AppLockPrefs.getInstance().isLockEnabled()) {
				Intent goIntent = new Intent(activity.getApplicationContext(), AppLockRecommendedAppActivity.class);
				goIntent.putExtra("extra_intent", REQUEST_FOR_SIGNAL_MANAGER);
				activity.startActivity(goIntent);
			} else {
				ActionRouterActivity.launchAppLock(activity);
			}
		}
	}

	/**
	 * Compares only the language code, so English or Chinese in any region qualifies.
	 */
	public static boolean isEnglishOrChinese() {
		Context context = MobileDubaApplication.getInstance().getApplicationContext();
		String mLanguage = IntentUtils.getLocaleInfo(context).getLanguage();
		if ("en".equals(mLanguage) || "zh".equals(mLanguage)) {
			return true;
		} else {
			return false;
		}
	}

	public static final String FINISH_ON_PAUSE = "finish_on_pause";
	public static final String APP_NAME = "CM Security";

	public static final String LAUNCH_FROM_APPLOCK = "launch_from_applock";
	/**
	 * CALL_BLOCK_PKG is built from this prefix as ":applock.call_block". An Android package name
	 * cannot start with ':', so the key never matches a real package.
	 */
	public static final String APPLOCK_PROCESS_PREFIX = ":applock.";
	public static final String CALL_BLOCK_PKG = APPLOCK_PROCESS_PREFIX + "call_block";
	public static final String ACTION_REPORT = "ks.cm.antivirus_x86.applock.action.report";
	public static final String SAVE_PICTURE_LOCAL = "save_picture_local";

	public static final String CAMERA_PHOTO_FILE = "camera.jpg";
	public static final String CAMERA_PHOTO_TMP_FILE = CAMERA_PHOTO_FILE + ".tmp";
	public static final String EXTRA_CURRENT_PKG_NAME = "current_pkg_name";
	public static final String EXTRA_IS_TIMEOUT = "is_timeout";
	public static final String APPLOCK_PKG_PREFIX = "com.alterel.security.applock";
	public static final boolean FLAG_DISABLED = false;
	public static final boolean FLAG_ENABLED = true;

	public static final int DEFAULT_FLAGS = 4;
	public static final int MAX_RECENT_APPS = 5;

	/**
	 * 86,400,000 ms; like the five- and three-minute values (300,000 and 180,000), the product
	 * fits in int before widening to long.
	 */
	public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
	public static final long FIVE_MINUTES_MILLIS = 5 * 60 * 1000;
	public static final long THREE_MINUTES_MILLIS = 3 * 60 * 1000;

	/**
	 * Upper bound used by waitForAppLockService, which polls in ONE_SECOND_MILLIS steps.
	 */
	public static final long WAIT_TIMEOUT_MILLIS = 4000;
	public static final long ONE_SECOND_MILLIS = 1000;

	public static void logMessage(String tag, String msg) {
		DebugLog.log(tag, msg);
	}

	/**
	 * On every path that builds a list, a caller-supplied list is cleared and reused, not
	 * replaced. The running-process path returns null when the system reports no processes.
	 */
	public static List<ComponentName> getRunningComponents(TaskQueryType method, ActivityManager am, List<ComponentName> result) {
		// The running process query is always used, whatever is requested
		TaskQueryType queryType = TaskQueryType.RUNNING_PROCESS;
		switch (queryType) {
		case RUNNING_TASKS:
			List<RunningTaskInfo> foregroundProcess = am.getRunningTasks(1);
			if (result == null)
				result = new ArrayList<ComponentName>();
			else
				result.clear();
			if(null != foregroundProcess && foregroundProcess.size() > 0) {
				for (ActivityManager.RunningTaskInfo task: foregroundProcess) {
					result.add(task.topActivity);
				}
				return result;
			}
			break;
		case RECENT_TASKS:
			List<RecentTaskInfo> recents = am.getRecentTasks(1, 0);
			if (recents != null && recents.size() > 0) {
				if (result == null)
					result = new ArrayList<ComponentName>();
				else
					result.clear();
				for (ActivityManager.RecentTaskInfo task: recents) {
					result.add(task.baseIntent.getComponent());
				}
			} else {
				return null;
			}

			return result;
		case RUNNING_PROCESS:
			result = getRunningProcessComponents(am, result);
			return result;
		default:
			break;
		}

		return null;
	}

	/**
	 * Reads the flags field of the process info by reflection; a null argument, or a field that is
	 * missing or cannot be read, yields DEFAULT_PROCESS_FLAGS.
	 */
	private static int getProcessFlags(RunningAppProcessInfo p) {
		int flags = DEFAULT_PROCESS_FLAGS;
		if (p != null) {
			try {
				Field f = p.getClass().getDeclaredField("flags");
				flags = f.getInt(p);
			} catch (NoSuchFieldException e){
			} catch (IllegalArgumentException e){
			} catch (IllegalAccessException e){}
		}
		return flags;
	}

	/**
	 * Returns null when no process is reported. If the first process is foreground, or lacks flag
	 * bit 4, it collects up to two foreground or visible processes that have reason code
	 * REASON_UNKNOWN and bit 4 set. Otherwise it returns only the fixed recents component. Each
	 * collected entry uses the process's first package name, or else its process name, as both
	 * package and class.
	 */
	private static List<ComponentName> getRunningProcessComponents(ActivityManager am, List<ComponentName> result) {
		List<RunningAppProcessInfo> runningAppsList = am.getRunningAppProcesses();

		if (runningAppsList != null && runningAppsList.size() > 0) {
			if (result == null) {
				result = new ArrayList<ComponentName>();
			} else {
				result.clear();
			}

			if ( runningAppsList.get(0).importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					|| (getProcessFlags(runningAppsList.get(0)) & 4) <= 0) {
				for(RunningAppProcessInfo p: runningAppsList) {
					// Bit 4 is required for a process to be collected; when reflection fails, the
					// default flags have it set, so the process passes this test.
					boolean isVisible = (getProcessFlags(p) & 4) > 0;
					if ( ( p.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND )	// foreground
							|| ( p.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE ) ) // visible
					{
						if ( ( p.importanceReasonCode == RunningAppProcessInfo.REASON_UNKNOWN ) ) {
							if (isVisible) {
								String packageName = p.processName;
								if (p.pkgList != null && p.pkgList.length > 0) {
									packageName = p.pkgList[0];
								}
								result.add(new ComponentName(packageName, packageName));
								// The scan stops after two entries; callers in this class read
								// only index 0.
								if (result.size() >= 2) {
									break;
								}
							}
						}
					}
				}
			} else {
				result.add(recentsComponent);
			}
		} else {
			return null;
		}

		return result;
	}

	/**
	 * Returned as the only entry when the first process is not foreground and has bit 4 set.
	 */
	private final static ComponentName recentsComponent = new ComponentName("com.android.systemui", "recents.RecentsActivity");

	/**
	 * Starts the home screen in a new task. If the resolved handler is not exported, or belongs to
	 * the framework "android" package (as the resolver chooser does), the intent is pinned to the
	 * launcher saved by initHomeLaunchers, provided one was saved.
	 */
	public static void goHome(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// set intent package if necessary
		ResolveInfo homeInfo = context.getPackageManager().resolveActivity(intent, 0);
		String homePackage = AppLockPrefs.getInstance().getLockScreenTitle();
		if ((homeInfo.activityInfo.exported == false || ANDROID_PKG.equals(homeInfo.activityInfo.packageName)) && homePackage != null && !"".equals(homePackage)) {
			// use the stored home launcher if the resolved one is not exported
			intent.setPackage(homePackage);
		}
		IntentUtils.startActivity(context, intent);
	}

	/**
	 * Queries the contacts phone lookup for the number and takes the display name and stored
	 * number from the first row. With an empty number, no match or a failed query, both stay null.
	 * The given number is always passed through as the third field.
	 */
	public static CallingInfo lookupContact(String number) {
		// lookup display name if possible
		String displayName = null, phoneNumber = null;

		if (!TextUtils.isEmpty(number)) {
			Context context = MobileDubaApplication.getInstance();

			Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			Cursor c = null;
			try {
				c = context.getContentResolver()
						.query(lookupUri,
								new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER },
								null,
								null,
								null);
				if (null != c && c.moveToNext()) {
					displayName = c.getString(1);
					phoneNumber = c.getString(2);
				}
			} catch (Exception e) {
				// Ignore lookup failures
			} finally {
				// Closed in finally, so the cursor is released even when reading throws.
				if (c != null)
					c.close();
			}
		}
		return new CallingInfo(displayName, phoneNumber, number);
	}

	/**
	 * On API levels above 19, and on the model matched by isSamsungN900U, prefers the
	 * running-process result over the top task, keeping the task result when that query is empty.
	 * Any exception returns null.
	 */
	public static ComponentName getTopComponent(Context context) {
		ComponentName cn = null;

		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (null != tasks && tasks.size() > 0) {
				cn = tasks.get(0).topActivity;
			}

			if (Build.VERSION.SDK_INT > 19 || isSamsungN900U()) {
				List<ComponentName> result = AppLockUtil.getRunningComponents(TaskQueryType.RUNNING_PROCESS, am, null);
				if (result != null && result.size() > 0) {
					cn = result.get(0);
				}
			}
		} catch (Exception e) {
			DebugLog.log("AppLock.Util", "Failed to get top package, e:" + e.toString());
			cn = null;
		}
		return cn;
	}

	public static boolean isOlderThanIcs() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Falls back to the package name itself when the package is not installed.
	 */
	public static String getAppLabel(String pkg) {
		Context context = MobileDubaApplication.getInstance().getApplicationContext();
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo(pkg, 0);
		} catch (NameNotFoundException e) {
			info = null;
		}

		return (info != null) ?	String.valueOf(info.loadLabel(pm)) : pkg;
	}

	/**
	 * True only if camera.jpg exists in the photo directory; a null or empty directory path gives
	 * false.
	 */
	public static boolean hasCameraPhoto() {
		boolean result = false;
		String photoDir = PathUtils.getPhotoDirectory(MobileDubaApplication.getInstance().getApplicationContext());
		if ( !TextUtils.isEmpty(photoDir) ) {
			File photoFile = new File(photoDir, CAMERA_PHOTO_FILE);
			if (photoFile != null && photoFile.exists()) {
				result = true;
			} else {
				DebugLog.log(LOG_TAG, "There is no picture in internal storage.");
			}
		}
		return result;
	}

	/**
	 * Does not show the photo when the top component is already the photo screen or belongs to a
	 * package other than currentPkgName; a null top component does not block it. It then needs a
	 * non-empty last-package value, reports the event, and starts the photo screen with the
	 * current package and timeout flag as extras.
	 */
	public static void showIntruderPhoto(String currentPkgName, boolean isTimeout) {
		Context context = MobileDubaApplication.getInstance().getApplicationContext();

		String packageName = AppLockPrefs.getInstance().getLastPackage();

		ComponentName cn = getTopComponent(context);

		if (cn != null && (SHOW_PHOTO_ACTIVITY_CLASS.equals(cn.getClassName())
				|| !currentPkgName.equals(cn.getPackageName()))) {
			DebugLog.log(LOG_TAG, "Do not show up activity in other application, pkg:" + currentPkgName);
			return;
		}

		if (!"".equals(packageName)) {
			AppLockReport.reportPhoto(2, packageName, 2);
			Intent photoIntent = new Intent(context, ShowPhotoActivity.class);
			// These flags open the screen in a new, cleared task, without animation and outside
			// the recents list.
			photoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION |
					Intent.FLAG_ACTIVITY_CLEAR_TASK);
			photoIntent.putExtra(EXTRA_CURRENT_PKG_NAME, currentPkgName);
			photoIntent.putExtra(EXTRA_IS_TIMEOUT, isTimeout);
			IntentUtils.startActivity(context, photoIntent);
		}
	}

	/**
	 * Blocks the calling thread, polling once a second while the service runs, for about
	 * WAIT_TIMEOUT_MILLIS after startTimestamp. Example: starting now, checks fall near 0, 1, 2, 3
	 * and 4 s; after the next sleep, about 5 s have passed, which exceeds 4000, so the loop ends.
	 * An interrupt is logged and the loop goes on.
	 */
	public static void waitForAppLockService(Context context, long startTimestamp) {
		while(AppLockService.isAppLockRunning(context)
				&& (System.currentTimeMillis() - startTimestamp) <= WAIT_TIMEOUT_MILLIS) {
			try {
				Thread.sleep(ONE_SECOND_MILLIS);
			} catch (InterruptedException e) {
				DebugLog.log(LOG_TAG, "run: exception: " + e.toString());
			}
		}
	}

	/**
	 * The notification that offers to lock a recommended app is on unless the cloud config turns
	 * it off.
	 */
	public static boolean isGuideLockEnabled() {
		String enabled = CloudConfigUtil.getCloudString("cloud_recommend_config", "applock_guide_lock_enable", "true");
		return "true".equalsIgnoreCase(enabled);
	}

	/**
	 * True when pkg is one of the comma-separated entries stored under getSecurityEmail; an empty
	 * stored value gives false.
	 */
	public static boolean isInConfiguredList(String pkg) {
		String locked_email = AppLockPrefs.getInstance().getSecurityEmail();
		return TextUtils.isEmpty(locked_email) ? false : Arrays.asList(locked_email.split(",")).contains(pkg);
	}

	public static boolean isUnsupported() {
		return false;
	}

	/**
	 * Matches either of two MCC values; a null MCC gives false.
	 */
	public static boolean isIndiaMcc() {
		String mcc = InfocCommonUtils.getSimMcc(MobileDubaApplication.getInstance().getApplicationContext());
		return mcc != null && (mcc.equals("404") || mcc.equals("405"));
	}

	/**
	 * Cached: the first answer, from a fixed list of model names or else from
	 * TrustedDeviceChecker, is returned for the rest of the process, even when a later call passes
	 * a different context.
	 */
	public static boolean isTrustedDevice(Context context) {
		if (cachedSamsungFlag != null) {
			return cachedSamsungFlag;
		}

		// Listed Samsung Galaxy models
		if (Build.MODEL.equalsIgnoreCase("GT-I9500") ||
			Build.MODEL.equalsIgnoreCase("GT-I9400") ||
			Build.MODEL.equalsIgnoreCase("GT-I9300") ||
			Build.MODEL.equalsIgnoreCase("GT-I9200") ||
			Build.MODEL.equalsIgnoreCase("GT-I9100") ||
			Build.MODEL.equalsIgnoreCase("GT-I9000")) {
			cachedSamsungFlag = true;
			return cachedSamsungFlag;
		}

		cachedSamsungFlag =  	TrustedDeviceChecker.isTrusted(context);
		return cachedSamsungFlag;
	}

	/**
	 * Opens the store's details page for pkg through a market: URI limited to the store app. If
	 * that cannot start, it falls back to an unrestricted https view of the same page, which any
	 * browser can handle. Both carry the same utm_source referrer.
	 */
	public static void openPlayStore(String pkg) {
		final Context aContext = MobileDubaApplication.getInstance().getApplicationContext();
		Intent intent = null;

		// Try the Play Store app first
		intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id="
						+ pkg + "&referrer=utm_source%3D" + UTM_SOURCE));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setPackage(PLAY_STORE_PKG);
		// Replaces the https data set in the constructor, so the first attempt uses only the
		// market: URI.
		intent.setData(Uri.parse("market://details?id=" + pkg + "&referrer=utm_source%3D" + UTM_SOURCE));
		if (!IntentUtils.startActivity(aContext, intent)) {
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ pkg + "&referrer=utm_source%3D" + UTM_SOURCE));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			IntentUtils.startActivity(aContext, intent);
		}
	}

	/**
	 * True only for packages whose name starts with the app-lock prefix and whose signatures match
	 * this app's. An error while comparing is printed and gives false.
	 */
	public static boolean isSameSignature(String pkg) {
		boolean result = false;
		Context context = MobileDubaApplication.getInstance().getApplicationContext();
		PackageManager pm = context.getPackageManager();
		if(pkg.startsWith("com.alterel.security.applock")) {
			result = false;

			try {
				if (pm.checkSignatures(pkg, MobileDubaApplication.getInstance().getPackageName()) == PackageManager.SIGNATURE_MATCH) {
						result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * True only strictly between the two fixed instants. Both are parsed in the device's default
	 * time zone, and a parse failure leaves the result false.
	 */
	public static boolean isInPromoWindow(long currentTimeMillis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		boolean inPromoWindow = false;
		try {
			Date promo_start = sdf.parse("2014/10/23 00:00:00");
			Date promo_end = sdf.parse("2014/10/26 23:59:59");
			if (promo_start.getTime() < currentTimeMillis && promo_end.getTime() > currentTimeMillis) {
				inPromoWindow = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
		return inPromoWindow;
	}

}
