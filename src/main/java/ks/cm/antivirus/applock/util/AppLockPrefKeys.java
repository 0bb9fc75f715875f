/*
 * Collects the string names of stored app-lock settings as public static fields, following the
 * key[Name] naming pattern. Most values begin with "applock_", though some begin with "applcok_".
 * The class has no methods. Callers read a field and pass its string wherever a setting name is
 * needed.
 */
package ks.cm.antivirus.applock.util;

/**
 * NAME FORMAT: key[Name]
 */
public class AppLockPrefKeys {
	/**
	 * Every field here is a non-final String, so it is not a compile-time constant: readers fetch
	 * the current value at run time, and reassigning a field changes the key seen by all later
	 * readers in the process.
	 */
	public static String keyActivated = "applock_activated";
	public static String keyUsePasscode = "applock_use_passcode";
	public static String keyAccount = "applock_account";
	public static String keyGlobalLockMode = "applock_global_lock_mode";
	public static String keyMasterMode = "applock_master_mode";
	public static String keyPackageList = "applock_package_list";
	public static String keyPasscode = "applock_passcode";
	public static String keyNotificationShown = "applock_notification_shown";
	public static String keyNotificationCount = "applock_notification_count";
	public static String keyAppsToBeLocked = "applock_apps_to_be_locked";
	public static String keyInvisiblePatternPath = "applock_invisiable_pattern_path";
	public static String keySafeScreen = "applock_safe_screen";
	public static String keyCurrentAppUnlocked = "applock_current_app_unlocked";
	public static String keyLaunchSettings = "applock_launch_settings";
	public static String keyBotherHintMode = "applock_bother_hint_mode";
	public static String keyIntruderSelfie = "applcok_intruder_selfie";
	public static String keyIntruderSelfieEmail = "applcok_intruder_selfie_email";
	public static String keyIntruderSelfieTimes = "applcok_intruder_selfie_times";
	public static String keyReportSuccess = "applock_report_success";
	public static String keyActiveReportSuccess = "applock_active_report_success";
	public static String keyGetAppList = "applock_get_app_list";
	public static String keyEnableTakePic = "applock_enable_take_pic";
	public static String keyTakePicTime = "applock_take_pic_time";
	public static String keyPicPkgName = "applock_pic_pkgname";
	public static String keyIsNeedToShowPic = "applock_is_need_to_show_pic";
	public static String keyIsNeedToShowIntruderHint = "applock_is_need_to_show_intruder_hint";
	public static String keyShouldShowMiuiWindowModeGuidePopup = "applock_should_show_miui_window_mode_guide_popup";
	public static String keyShouldShowMiuiWindowModeGuideBanner = "applock_should_show_miui_window_mode_guide_banner";
	public static String keyMonitorCurrentLockedApp = "applock_monitor_current_locked_app";
	public static String keyMonitorCurrentLockedClass = "applock_monitor_current_locked_class";
	public static String keyIsUniversalMode = "applock_is_universal_mode";
	public static String keyTempUnlockHint = "applock_temp_unlock_hint";
	public static String keyCurrentTheme = "applock_current_theme";
	public static String keyNewThemeAvailable = "applock_new_theme_available";
	public static String keyThemeActivityDiwali = "applock_theme_activity_diwali";
	public static String keyRecommendPackageList = "applock_recommend_package_list";
	public static String keyRecommendCount = "applock_recommend_count";
	public static String keyStartTime = "applock_start_time";
	public static String keyMenuClicked = "applock_menu_clicked";
	public static String keyAppsUnlocked = "applock_apps_unlocked";
	public static String keyPhoneApp = "applock_phone_app";
	public static String keySystemLauncherApp = "applock_system_launcher_app";
	public static String keyLauncherApps = "applock_launcher_apps";
	public static String keyNotifiedApps = "applock_notified_apps";
	public static String keyUnlockedApps = "applock_unlocked_apps";
	public static String keyTutorialState = "applock_tutorial_state";
	public static String keyDate = "applock_date";
	public static String keyLockTime = "applock_lock_time";
	/**
	 * This field and the two after it end in an underscore, unlike most keys, so a caller appends
	 * text after them to form a full key.
	 */
	public static String keyAppLastAccessPrefix = "applock_app_last_access_";
	public static String keyAppLockedPrefix = "applock_app_locked_";
	public static String keyAppIconMainColorPrefix = "applock_app_icon_main_color_";
	public static String keyEnableVersion = "applock_enable_version";
	public static String keyCheckToShowTempUnlockGuide = "applock_check_to_show_temp_unlock_guide";
	public static String keyFirstTimeShownPic = "applock_first_time_shown_pic";
	public static String keyShownPicTimes = "applock_shown_pic_times";
	/**
	 * The two cached-list keys differ only in their final digit, 0 or 1.
	 */
	public static String keyCachedPicList0 = "applock_cachedpic_list_0";
	public static String keyCachedPicList1 = "applock_cachedpic_list_1";
	public static String keyPromotion = "applock_promotion";
	public static String keyPromotionAppList = "applock_promotion_app_list";
	public static String keyPromotionDiwali = "applock_promotion_diwali";
	public static String keyClickTitleHint = "applock_click_title_hint";
	public static String keyImagePath = "applock_intruder_selfie_email_address";
	public static String keyRecentApps = "applock_recent_apps";
	public static String keyBiometricEnabled = "applock_intruder_photo_pending";
	public static String keyAutoStart = "applock_auto_start";
	public static String keyRetryCount = "applock_intruder_photo_count";
	public static String keyBackgroundCheck = "applock_intruder_photo_hint";
	public static String keyAppCounterPrefix = "applock_app_icon_main_color_";
	public static String keyUnlockTimes = "applock_unlock_times";
	public static String keyIntruderTipState = "applock_intruder_tip_state";
	public static String keyIntruderPhotoViewed = "applock_intruder_photo_viewed";
	public static String keyIntruderSelfieGuideState = "applock_intruder_selfie_guide_state";
	public static String keyFloatWindowHintClicked = "applock_float_window_hint_clicked";
	public static String keyDailyUsage = "applock_daily_usage";
	public static String keyDailyUnlock = "applock_daily_unlock";
	public static String keyDailyCount = "applock_daily_count";
}
