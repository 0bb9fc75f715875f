/*
 * Keeps the app's settings, one-time flags, timestamps, counters and short strings as named
 * entries in the GlobalPref key/value store, behind one shared ServiceConfigManager object. Almost
 * every public accessor passes a fixed key, or a key built from a prefix or suffix plus a caller's
 * argument, to one of eight typed helpers; each helper forwards to GlobalPref.getInstance().
 * Several patterns recur: read-and-clear "first time" flags that yield true once, per-day and
 * per-24-hour gates built from stored times, a three-slot crash history, bit masks packed in an
 * int, and doubles kept as raw long bits. getInstance must run before any method that reads
 * sContext, because that static field is set only there. Language or country changes are written
 * to the store first and then pushed to listeners registered in a synchronized list.
 */
package ks.cm.antivirus.configmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;

import com.drarivik.common.kinfoc.InfocCommonUtils;
import ks.cm.antivirus.cloudconfig.CloudConfigUtil;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.ProcessType;
import ks.cm.antivirus.update.UpdateManager;
import ks.cm.antivirus.utils.Md5Util;

/**
 * Holds no cached copies of settings apart from the optional SharedPreferences handle, so every
 * getter reads GlobalPref afresh and every setter writes through at once. Two instances would
 * therefore see the same values.
 */
public class ServiceConfigManager {

	/**
	 * Each string below is the name under which a value is stored. Changing a string loses the
	 * value saved under the old name, so the text must stay exactly as written even where it
	 * differs from the constant's name; for example, keyFirstEnterProcManager stores under
	 * "isFirstEnterProcManerger".
	 */
	private static final String keyFirstReportCacheCleaned = "isFirstReportCacheCleaned";
	private static final String keyFirstReportCacheScanned = "isFirstReportCacheScanned";

	private static final String keyReportScanApkInfoBefore = "isReportScanApkInfoBefore";
	private static final String keyReportRootInfoBefore = "isReportRootInfoBefore";
	private static final String keyFirstStdJunkScanFinish = "isFirstStdJunkScanFinish";
	private static final String keyFirstJunkPush = "isFirstJunkPush";
	private static final String keyReportCacheFileInfoBefore = "isReportCacheFileInfoBefore";
	private static final String keyFirstInstall = "isFirstInstall";
	private static final String keyFirstExamOneTapShortCut = "isFirstExamOneTapShortCut";
	private static final String keyFirstInstallClearProcessShortcut = "isFirstInstallClearProcessShortcut";
	private static final String keyHaveShowedJunkAdvNewRecomTip = "isHaveShowedJunkAdvNewRecomTip";
	private static final String keyFirstEnterProcManager = "isFirstEnterProcManerger";
	private static final String keyFirstEnterAlteRel = "isFirstEnterAlteRel";
	private static final String keyFirstInstallShortCut40 = "isFirstInstallShortCut4.0";
	private static final String keyHaveCleanedJunkStandard = "isHaveCleanedJunkStandard";
	private static final String keyHaveCleanedJunkAdvanced = "isHaveCleanedJunkAdvanced";
	private static final String keyHaveCleanJunk = "is_have_clean_junk";
	private static final String keyLastShow150mDialogTime = "last_show_150m_dialog_time";
	private static final String keyReportScanUnusedInfoBefore = "isReportScanUnusedInfoBefore";
	private static final String keyNeedShowProcSystemTip = "isNeedShowProcSystemTip";
	private static final String keyFirstReportCacheScan = "isFirstReportCacheScan";
	private static final String keyFirstReportCacheClean = "isFirstReportCacheClean";
	private static final String keyFirstShowApkCleanWarning = "isFirstShowApkCleanWarning";
	private static final String keyFirstUncheckApkGroup = "isFirstUncheckApkGroup";

	/**
	 * These keys use snake_case text while their neighbours use camelCase text. Both forms are
	 * live stored names and cannot be unified without losing saved values.
	 */
	private static final String keyFirstShowLikeUsDialog = "is_first_show_like_us_dialog";
	private static final String keyFirstReportJunkAdvDownload = "isFirstReportJunkAdvDownload";
	private static final String keyFirstReportJunkAdvBluetooth = "isFirstReportJunkAdvBuletooth";
	private static final String keyFirstReportJunkAdvApkManager = "isFirstReportJunkAdvApkManager";
	private static final String keyReportScanCacheFileInfoBefore = "isReportScanCacheFileInfoBefore";

	/**
	 * Backs getLocationCityName, setLocationCityName, getLocationCountryCode,
	 * setLocationCountryCode and isLocationCountryCodeEmpty, which appear much further down.
	 */
	private static final String keyLocationCityName = "location_city_name";
	private static final String keyLocationCountryCode = "location_country_code";
	
	/**
	 * Overwritten with the application context on every getInstance call and read by
	 * checkFirstStartAfterNvfst, getNvfstTime and isWithinOneWeekOfInstall. It stays null until
	 * the first getInstance call.
	 */
	static Context sContext = null;
	/**
	 * Both fields are set only when the constructor runs in the service process; in any other
	 * process they stay null.
	 */
	private String prefsNameValue = null;
	private SharedPreferences sharedPrefsValue = null;
	
	
	/**
	 * Builds the file name "<package>_preferences" from the given context, then opens it through
	 * MobileDubaApplication's instance rather than through the passed context. The process check
	 * comes first, so other processes never open the file.
	 */
	ServiceConfigManager(Context context) {
		if(ProcessType.isServiceProcess()) {
			prefsNameValue = new String(context.getPackageName() + "_preferences");
			sharedPrefsValue = MobileDubaApplication.getInstance().getSharedPreferences(prefsNameValue, Context.MODE_PRIVATE);
		}
	}

	/**
	 * Each call replaces sContext with the caller's application context and then returns
	 * ServiceConfigHolder.manager. Passing a null context throws NullPointerException before the
	 * instance is returned.
	 */
	public static ServiceConfigManager getInstance(Context context) {
		sContext = context.getApplicationContext();
		return ServiceConfigHolder.manager;
	}

	/**
	 * Public, so code outside this class can read or write the same entry by name, for example
	 * through the generic string or boolean paths.
	 */
	public static final String keyJunkStandardIsUnchecked = "junk_standard_is_unchecked";

	/**
	 * Defaults to false, so the standard junk option counts as checked until
	 * setJunkStandardUnchecked(true) is stored.
	 */
	public boolean isJunkStandardUnchecked() {
		return getBooleanPref(keyJunkStandardIsUnchecked, false);
	}

	/**
	 * Unboxes the argument, so a null Boolean throws NullPointerException instead of storing
	 * anything.
	 */
	public void setJunkStandardUnchecked(Boolean value) {
		setBooleanPref(keyJunkStandardIsUnchecked, value.booleanValue());
	}

	/**
	 * The eight typed helpers that follow are the single route to storage for this class. Each
	 * fetches GlobalPref.getInstance() on every call and keeps no local copy.
	 */
	public long getLongPref(String key, long defValue) {
		return GlobalPref.getInstance().getLong(key, defValue);
	}

	public boolean getBooleanPref(String key, boolean defValue) {
		return GlobalPref.getInstance().getBoolean(key, defValue);
	}

	public int getIntPref(String key, int defValue) {
		return GlobalPref.getInstance().getInt(key, defValue);
	}

	public String getStringPref(String key, String defValue) {
		return GlobalPref.getInstance().getString(key, defValue);
	}
	
	/**
	 * Every boolean setter in the class ends here, so behaviour on write (timing, visibility to
	 * other processes) is whatever GlobalPref.setBoolean provides.
	 */
	public void setBooleanPref(String key, boolean value) {
		GlobalPref.getInstance().setBoolean(key, value);
	}
	
	/**
	 * Has the same body as setBooleanPref; setProbeCrashDbCopyReported is the only caller in this
	 * class.
	 */
	public void setBooleanPrefAlt(String key, boolean value) {
		GlobalPref.getInstance().setBoolean(key, value);
	}

	public void setLongPref(String key, long value) {
		GlobalPref.getInstance().setLong(key, value);
	}

	public void setIntPref(String key, int value) {
		GlobalPref.getInstance().setInt(key, value);
	}

	public void setStringPref(String key, String value) {
		GlobalPref.getInstance().setString(key, value);
	}
	

	/**
	 * Writes that come through ConfigProvider from other processes. The save methods return the
	 * key, which the provider puts into the answered Uri.
	 */
	public String saveBoolean(String key, Boolean value) {
		// A null Boolean is stored as false rather than rejected, so a remote writer cannot
		// distinguish "unset" from "false".
		setBooleanPref(key, value != null && value.booleanValue());
		return key;
	}

	public String saveString(String key, String value) {
		setStringPref(key, value);
		return key;
	}

	/**
	 * A null Integer is written as 0.
	 */
	public String saveInt(String key, Integer value) {
		setIntPref(key, value == null ? 0 : value.intValue());
		return key;
	}

	/**
	 * A null Long is written as 0L; the key is still returned so the caller can build its reply.
	 */
	public String saveLong(String key, Long value) {
		setLongPref(key, value == null ? 0L : value.longValue());
		return key;
	}

	/**
	 * The update* methods run the matching save* method and drop the key it returns.
	 */
	public void updateBoolean(String key, Boolean value) {
		saveBoolean(key, value);
	}

	public void updateString(String key, String value) {
		saveString(key, value);
	}

	public void updateInt(String key, Integer value) {
		saveInt(key, value);
	}

	public void updateLong(String key, Long value) {
		saveLong(key, value);
	}

	/**
	 * Reads the raw key with no prefix, so it can return any string entry stored by other
	 * accessors.
	 */
	public String getStringValue(String key, String defValue) {
		return getStringPref(key, defValue);
	}

	/**
	 * ensureServiceProcess runs before the field is returned. Outside the service process the
	 * field is null because the constructor skipped it.
	 */
	private SharedPreferences getPrefs() {
		ProcessType.ensureServiceProcess();
		return this.sharedPrefsValue;
	}
	
	/**
	 * One entry per activity class, keyed by "activity_opened_" plus the full class name, for
	 * example "activity_opened_com.foo.MainActivity". isFirstOpenActivity negates the stored flag,
	 * so it is true until setActivityOpened runs for that exact class.
	 */
	private static final String prefixActivityOpened = "activity_opened_";
	public boolean isFirstOpenActivity(Class clazz) {
		return !getBooleanPref(prefixActivityOpened + clazz.getName(), false);
	}
	
	public void setActivityOpened(Class clazz) {
		setBooleanPref(prefixActivityOpened + clazz.getName(), true);
	}
	
	
	private static final String keyRemindAddRemainCacheItems2Ignore = "isRemindAddRemainCacheItems2Ignore";
	/**
	 * Defaults to true, so the reminder is on until setRemindAddRemainCacheItems2Ignore(false) is
	 * stored.
	 */
	public boolean isRemindAddRemainCacheItems2Ignore() {
		return getBooleanPref(keyRemindAddRemainCacheItems2Ignore, true);
	}
	
	
	/**
	 * Reads the flag, then always writes true, so only the first call after install (or after
	 * setFirstLaunchMainActivity) returns true. Trace: the stored value is unset, so false is
	 * read, true is written and true is returned; the next call reads true and returns false.
	 */
	private static final String keyFirstLaunchMainActivity = "isFirstLauncheMainActivity";
	public boolean isFirstLaunchMainActivity() {
		boolean isFirstTime = getBooleanPref(keyFirstLaunchMainActivity, false);
		setBooleanPref(keyFirstLaunchMainActivity, true);
		return !isFirstTime;
	}
	
	/**
	 * Writes false, which re-arms isFirstLaunchMainActivity so that its next call returns true
	 * once more.
	 */
	public void setFirstLaunchMainActivity() {
		setBooleanPref(keyFirstLaunchMainActivity, false);
	}
	
	
	
	/**
	 * The key has the current version from UpdateManager appended, so each version starts with an
	 * unset flag. isFirstLaunchAboutActivity returns the stored value as is: false until
	 * setFirstLaunchAboutActivity has run for that version, then true.
	 */
	private static final String keyFirstLaunchAboutActivity = "isFirstLauncheAboutActivity";
	public boolean isFirstLaunchAboutActivity() {
		return getBooleanPref(keyFirstLaunchAboutActivity + UpdateManager.getInstance().getCurrentVersion(), false);
	}
	
	/**
	 * Unboxes the argument, so a null throws. The key constant is declared near the end of the
	 * class; as a compile-time constant it can be used here before its declaration.
	 */
	public void setStandCleanFinishFirstToAdvance(Boolean value){
		setBooleanPref(keyStandCleanFinishFirstToAdvance, value.booleanValue());
	}

	/**
	 * Defaults to true and returns a boxed Boolean built from the primitive result.
	 */
	public Boolean getStandCleanFinishFirstToAdvance(){
		return getBooleanPref(keyStandCleanFinishFirstToAdvance, true);
	}

	/**
	 * Defaults to false. The same entry is written by setNotShowApkDeleteDialog, whose name
	 * differs from this getter's.
	 */
	public boolean getNotShowApkDeleteConfirmDialog(Context context){
		return getBooleanPref(keyNotShowApkDeleteConfirmDialog, false);
	}

	public void setNotShowApkDeleteDialog(boolean slect){
		setBooleanPref(keyNotShowApkDeleteConfirmDialog, slect);
	}
	
	public void setFirstLaunchAboutActivity() {
		setBooleanPref(keyFirstLaunchAboutActivity + UpdateManager.getInstance().getCurrentVersion(), true);
	}
	
	/**
	 * Unlike the read-and-clear flags, this returns the stored value without changing it: false
	 * until setFirstLaunchProcessActivity stores true.
	 */
	private static final String keyFirstLaunchProcessActivity = "isFirstLauncheProcessActivity";
	public boolean isFirstLaunchProcessActivity() {
		return getBooleanPref(keyFirstLaunchProcessActivity, false);
	}
	
	public void setFirstLaunchProcessActivity() {
		setBooleanPref(keyFirstLaunchProcessActivity, true);
	}
	
	/**
	 * The "have showed" and "have cleaned" pairs below only move from false to true; there is no
	 * method here that writes them back to false.
	 */
	public boolean isHaveShowedJunkAdvNewRecomTip() {
        return getBooleanPref(keyHaveShowedJunkAdvNewRecomTip, false);
	}

	public void setHaveShowedJunkAdvNewRecomTip(){
		setBooleanPref(keyHaveShowedJunkAdvNewRecomTip, true);
	}
	
	public boolean isHaveCleanedJunkStandard() {
        return getBooleanPref(keyHaveCleanedJunkStandard, false);
	}
	
	public void setHaveCleanedJunkStandard(){
		setBooleanPref(keyHaveCleanedJunkStandard, true);
	}

	/**
	 * The stored value is a primitive boolean, boxed on return.
	 */
	public Boolean getHaveCleanJunk() {
		return getBooleanPref(keyHaveCleanJunk, false);
	}

	public void setHaveCleanJunk(Boolean value){
		setBooleanPref(keyHaveCleanJunk, value.booleanValue());
	}

	/**
	 * Holds the time passed to setLastShow150mDialogTime; 0L is returned as the default when
	 * nothing has been stored.
	 */
	public long getLastShow150mDialogTime() {
		return getLongPref(keyLastShow150mDialogTime, 0L);
	}

	public void setLastShow150mDialogTime(long time){
		setLongPref(keyLastShow150mDialogTime, time);
	}

	public boolean isHaveCleanedJunkAdvanced() {
		return getBooleanPref(keyHaveCleanedJunkAdvanced, false);
	}
	
	public void setHaveCleanedJunkAdvanced(){
		setBooleanPref(keyHaveCleanedJunkAdvanced, true);
	}
	
	
	public void setRemindAddRemainCacheItems2Ignore(boolean value) {
		setBooleanPref(keyRemindAddRemainCacheItems2Ignore, value);
	}
	
	
	/**
	 * Defaults to true, as with the cache-items reminder above; the two use separate entries.
	 */
	private static final String keyRemindAddRemainTaskItems2Ignore = "isRemindAddRemainTaskItems2Ignore";
	public boolean isRemindAddRemainTaskItems2Ignore() {
		return getBooleanPref(keyRemindAddRemainTaskItems2Ignore, true);
	}
	
	public void setRemindAddRemainTaskItems2Ignore(boolean value) {
		setBooleanPref(keyRemindAddRemainTaskItems2Ignore, value);
	}
	
	/**
	 * The four "dialog alert" settings below all default to true, so each confirmation stays on
	 * until the user turns it off.
	 */
	private static final String keyCleanRubbishDialogAlert = "clean_rubbish_dialog_alert_set_key";
	public boolean isCleanRubbishDialogAlert() {
		return getBooleanPref(keyCleanRubbishDialogAlert, true);
	}
	
	public void setCleanRubbishDialogAlert(boolean value) {
		setBooleanPref(keyCleanRubbishDialogAlert, value);
	}
	
	private static final String keyRemindCarefulCleanBigFile = "is_remind_carefull_clean_bigfile";
	public boolean isRemindCarefulCleanBigFile() {
		return getBooleanPref(keyRemindCarefulCleanBigFile, true);
	}
	
	public void setRemindCarefulCleanBigFile(boolean value) {
		setBooleanPref(keyRemindCarefulCleanBigFile, value);
	}
	
	
	private static final String keyCleanSmsDialogAlert = "clean_sms_dialog_alert_set_key";
	public boolean isCleanSmsDialogAlert() {
		return getBooleanPref(keyCleanSmsDialogAlert, true);
	}
	
	public void setCleanSmsDialogAlert(boolean value) {
		setBooleanPref(keyCleanSmsDialogAlert, value);
	}
	
	private static final String keyCleanSearchHistoryDialogAlert = "clean_search_history_dialog_alert_set_key";
	public boolean isCleanSearchHistoryDialogAlert() {
		return getBooleanPref(keyCleanSearchHistoryDialogAlert, true);
	}
	
	public void setCleanSearchHistoryDialogAlert(boolean value) {
		setBooleanPref(keyCleanSearchHistoryDialogAlert, value);
	}
	
	
	private static final String keyCleanCallLogDialogAlert = "clean_call_log_dialog_alert_set_key";
	public boolean isCleanCallLogDialogAlert() {
		return getBooleanPref(keyCleanCallLogDialogAlert, true);
	}
	
	public void setCleanCallLogDialogAlert(boolean value) {
		setBooleanPref(keyCleanCallLogDialogAlert, value);
	}
	
	/**
	 * Read-and-clear flag: it defaults to true, and the first true result is immediately replaced
	 * by false, so the method returns true once and false on every later call. Later methods with
	 * the same body work the same way on their own keys.
	 */
	public boolean isFirstInstallShortCut40(){
		boolean result = getBooleanPref(keyFirstInstallShortCut40,true);
		if(result){
			setBooleanPref(keyFirstInstallShortCut40, false);
		}
		return result;
	}
	
	/**
	 * Same read-and-clear pattern; true on the first call only.
	 */
	public boolean isFirstEnterAlteRel(){
		boolean result = getBooleanPref(keyFirstEnterAlteRel,true);
		if(result) {
			setBooleanPref(keyFirstEnterAlteRel,false);
		}
		return result;
	}
	
	public boolean isFirstEnterProcManager(){
		boolean result = getBooleanPref(keyFirstEnterProcManager,true);
		if(result) {
			setBooleanPref(keyFirstEnterProcManager,false);
		}
		return result;
	}
	
	public boolean isFirstInstallClearProcessShortcut() {
		boolean result = getBooleanPref(keyFirstInstallClearProcessShortcut,true);
		if(result) {
			setBooleanPref(keyFirstInstallClearProcessShortcut,false);
		}
		return result;
	}
	
	/**
	 * Read-and-clear, so only the first caller anywhere in the app sees true. A second component
	 * asking the same question afterwards gets false.
	 */
	public boolean isFirstInstall() {
		boolean result = getBooleanPref(keyFirstInstall,true);
		if(result) {
			setBooleanPref(keyFirstInstall,false);
		}
		return result;
	}
	
	/**
	 * Although named like a question about the past, this returns true on the first call and then
	 * clears the flag.
	 */
	public boolean isReportRootInfoBefore() {
		boolean result = getBooleanPref(keyReportRootInfoBefore,true);
		if(result) {
			setBooleanPref(keyReportRootInfoBefore,false);
		}
		return result;
	}
	
	public boolean isFirstStdJunkScanFinish() {
		boolean result = getBooleanPref(keyFirstStdJunkScanFinish,true);
		if(result) {
			setBooleanPref(keyFirstStdJunkScanFinish,false);
		}
		return result;
	}
	
	public boolean isFirstJunkPush() {
		boolean result = getBooleanPref(keyFirstJunkPush,true);
		if(result) {
			setBooleanPref(keyFirstJunkPush,false);
		}
		return result;
	}
	
	/**
	 * Not read-and-clear: it returns the stored value unchanged, and setReportCacheFileInfoBefore
	 * changes it.
	 */
	public boolean isReportCacheFileInfoBefore() {
		return getBooleanPref(keyReportCacheFileInfoBefore,true);
	}
	
	public void setReportCacheFileInfoBefore(boolean value) {
		setBooleanPref(keyReportCacheFileInfoBefore,value);
	}
	
	/**
	 * Read-and-clear, like isReportRootInfoBefore.
	 */
	public boolean isReportScanApkInfoBefore() {
		boolean result = getBooleanPref(keyReportScanApkInfoBefore,true);
		if(result) {
			setBooleanPref(keyReportScanApkInfoBefore,false);
		}
		return result;
	}
	
	public boolean isReportScanUnusedInfoBefore() {
		boolean result = getBooleanPref(keyReportScanUnusedInfoBefore,true);
		if(result) {
			setBooleanPref(keyReportScanUnusedInfoBefore,false);
		}
		return result;
	}

	/**
	 * Read-and-clear: the first call returns true and marks the warning as shown.
	 */
	public boolean isFirstShowApkCleanWarning() {
		boolean result = getBooleanPref(keyFirstShowApkCleanWarning,true);
		if(result) {
			setBooleanPref(keyFirstShowApkCleanWarning,false);
		}
		return result;
	}
	
	public boolean isFirstUncheckApkGroup() {
		boolean result = getBooleanPref(keyFirstUncheckApkGroup,true);
		if(result) {
			setBooleanPref(keyFirstUncheckApkGroup,false);
		}
		return result;
	}
	
	/**
	 * Read-and-clear on keyFirstReportCacheClean, which is a separate entry from
	 * keyFirstReportCacheCleaned used further down.
	 */
	public boolean isFirstReportCacheClean() {
		boolean result = getBooleanPref(keyFirstReportCacheClean,true);
		if(result) {
			setBooleanPref(keyFirstReportCacheClean,false);
		}
		return result;
	}
	
	/**
	 * Read-and-clear on keyFirstReportCacheScan.
	 */
	public boolean isFirstReportCacheScan() {
		boolean result = getBooleanPref(keyFirstReportCacheScan,true);
		if(result) {
			setBooleanPref(keyFirstReportCacheScan,false);
		}
		return result;
	}
	
	/**
	 * Delegates to isFirstReportCacheScan and so consumes the same flag. Whichever of the two is
	 * called first gets true, and both return false from then on.
	 */
	public boolean isFirstReportCacheScanAgain() {
		return isFirstReportCacheScan();
	}
	
	/**
	 * Defaults to true and is changed only through setNeedShowProcSystemTip.
	 */
	public boolean isNeedShowProcSystemTip() {
		return getBooleanPref(keyNeedShowProcSystemTip,true);
	}
	
	public void setNeedShowProcSystemTip(boolean value) {
		setBooleanPref(keyNeedShowProcSystemTip,value);
	}
	
	/**
	 * The four keys below have different polarities. The general rate-us flag starts true and is
	 * cleared when shown, the 150m and 1.5g flags start false and are set to true when shown, and
	 * has_rated_us starts false.
	 */
	private static final String keyFirstShowRateUsDialog = "is_first_show_rate_us_dialog";
	private static final String keyFirstShow150mRateUsDialog = "is_first_show_150m_rate_us_dialog";
	private static final String keyFirstShow15gRateUsDialog = "is_first_show_1_5g_rate_us_dialog";
	private static final String keyHasRatedUs = "has_rated_us";
	
	/**
	 * Returns true until setFirstShowRateUsDialog stores false.
	 */
	public boolean isFirstShowRateUsDialog() {
		return getBooleanPref(keyFirstShowRateUsDialog, true);
	}
	
	public void setFirstShowRateUsDialog() {
		setBooleanPref(keyFirstShowRateUsDialog, false);
	}
	
	/**
	 * Returns false until setFirstShow150mRateUsDialog stores true, so true here means the dialog
	 * has already been shown, despite the name. The result is boxed.
	 */
	public Boolean isFirstShow150mRateUsDialog() {
		return getBooleanPref(keyFirstShow150mRateUsDialog, false);
	}
	
	public void setFirstShow150mRateUsDialog() {
		setBooleanPref(keyFirstShow150mRateUsDialog, true);
	}
	
	/**
	 * Same polarity as the 150m flag: true only after setFirstShow15gRateUsDialog has run.
	 */
	public Boolean isFirstShow15gRateUsDialog() {
		return getBooleanPref(keyFirstShow15gRateUsDialog, false);
	}
	
	public void setFirstShow15gRateUsDialog() {
		setBooleanPref(keyFirstShow15gRateUsDialog, true);
	}
	
	public boolean hasRatedUs() {
		return getBooleanPref(keyHasRatedUs, false);
	}
	
	public void setHasRatedUs() {
		setBooleanPref(keyHasRatedUs, true);
	}
	
	
	/**
	 * The caller supplies the default, so different callers may see different results while the
	 * entry is unset.
	 */
	private static final String keyCloudRateEnableFlag = "cloud_rate_enable_flag";
	public String getCloudRateEnableFlag(String defValue) {
		return getStringPref(keyCloudRateEnableFlag, defValue);
	}
	public void setCloudRateEnableFlag(String value) {
		setStringPref(keyCloudRateEnableFlag, value);
	}
	
	/**
	 * Read-and-clear: true once, then false.
	 */
	public boolean isFirstShowLikeUsDialog() {
		boolean result = getBooleanPref(keyFirstShowLikeUsDialog,true);
		if(result) {
			setBooleanPref(keyFirstShowLikeUsDialog,false);
		}
		return result;
	}
	
	/**
	 * The three junk report flags below are read-and-clear, each on its own key. The Bluetooth
	 * key's stored text is "isFirstReportJunkAdvBuletooth".
	 */
	public boolean isFirstReportJunkAdvDownload() {
		boolean result = getBooleanPref(keyFirstReportJunkAdvDownload,true);
		if(result) {
			setBooleanPref(keyFirstReportJunkAdvDownload,false);
		}
		return result;
	}
	public boolean isFirstReportJunkAdvBluetooth() {
		boolean result = getBooleanPref(keyFirstReportJunkAdvBluetooth,true);
		if(result) {
			setBooleanPref(keyFirstReportJunkAdvBluetooth,false);
		}
		return result;
	}
	public boolean isFirstReportJunkAdvApkManager() {
		boolean result = getBooleanPref(keyFirstReportJunkAdvApkManager,true);
		if(result) {
			setBooleanPref(keyFirstReportJunkAdvApkManager,false);
		}
		return result;
	}
	
	/**
	 * Read-and-clear on a key separate from keyReportCacheFileInfoBefore.
	 */
	public boolean isReportScanCacheFileInfoBefore() {
		boolean result = getBooleanPref(keyReportScanCacheFileInfoBefore,true);
		if(result) {
			setBooleanPref(keyReportScanCacheFileInfoBefore,false);
		}
		return result;
	}
	
	/**
	 * Read-and-clear. The "Scanned" and "Cleaned" keys are separate from the "Scan" and "Clean"
	 * keys used above.
	 */
	public boolean isFirstReportCacheScanned() {
		boolean result = getBooleanPref(keyFirstReportCacheScanned,true);
		if(result) {
			setBooleanPref(keyFirstReportCacheScanned,false);
		}
		return result;
	}
	
	public boolean isFirstReportCacheCleaned() {
		boolean result = getBooleanPref(keyFirstReportCacheCleaned,true);
		if(result) {
			setBooleanPref(keyFirstReportCacheCleaned,false);
		}
		return result;
	}
	
	
	
	/**
	 * Defaults to true, so startup auto-update is treated as on until something stores false under
	 * this key.
	 */
	private static final String keyPublicPreferenceStartupAutoUpdate = "public_preference_startup_autoupdate";
	public boolean isPublicPreferenceStartupAutoUpdate() {
		return getBooleanPref(keyPublicPreferenceStartupAutoUpdate, true);
	}
	
	
	/**
	 * Defaults to true, like the general auto-update setting.
	 */
	private static final String keyPublicPreferenceStartupAutoUpdateInWifi = "public_preference_startup_autoupdate_in_wifi_model";
	public boolean isPublicPreferenceStartupAutoUpdateInWifi() {
		return getBooleanPref(keyPublicPreferenceStartupAutoUpdateInWifi, true);
	}
	
	/**
	 * Version strings below default to "", which callers receive when no version has been stored.
	 */
	private static final String keyCmZipFileVersion = "cm_zip_file_version";
	public void setCmZipFileVersion(String value) {
		setStringPref(keyCmZipFileVersion, value);
	}
	public String getCmZipFileVersion() {
		return getStringPref(keyCmZipFileVersion, "");
	}
	
	private static final String keyCmAdvLaunchDataVersion = "cm_adv_launch_data_version";
	public void setCmAdvLaunchDataVersion(String value) {
		setStringPref(keyCmAdvLaunchDataVersion, value);
	}
	public String getCmAdvLaunchDataVersion() {
		return getStringPref(keyCmAdvLaunchDataVersion, "");
	}
	
	private static final String keyCmAdvOnshowDataVersion = "cm_adv_onshow_data_version";
	public void setCmAdvOnshowDataVersion(String value) {
		setStringPref(keyCmAdvOnshowDataVersion, value);
	}
	public String getCmAdvOnshowDataVersion() {
		return getStringPref(keyCmAdvOnshowDataVersion, "");
	}

	/**
	 * Defaults to false; set to true through setCmAdvOnshowDataVersionIsNew.
	 */
	private static final String keyCmAdvOnshowDataVersionIsNew = "cm_adv_onshow_data_version_is_new";

	public void setCmAdvOnshowDataVersionIsNew(boolean value) {
		setBooleanPref(keyCmAdvOnshowDataVersionIsNew,value);
	}

	public boolean isCmAdvOnshowDataVersionIsNew() {
		return getBooleanPref(keyCmAdvOnshowDataVersionIsNew,false);
	}

	private static final String keyCmAdvOnlaunchDataVersionIsNew = "cm_adv_onlaunch_data_version_is_new";

	public void setCmAdvOnlaunchDataVersionIsNew(boolean value) {
		setBooleanPref(keyCmAdvOnlaunchDataVersionIsNew,value);
	}

	public boolean isCmAdvOnlaunchDataVersionIsNew() {
		return getBooleanPref(keyCmAdvOnlaunchDataVersionIsNew,false);
	}


	/**
	 * String version entries with "" as the default, like the zip and ad data versions.
	 */
	private static final String keyCmPushNotificationItemVersion = "cm_push_notification_item_version";
	public void setCmPushNotificationItemVersion(String value) {
		setStringPref(keyCmPushNotificationItemVersion, value);
	}
	public String getCmPushNotificationItemVersion() {
		return getStringPref(keyCmPushNotificationItemVersion, "");
	}
	
	private static final String keyCmInternalPushDataVersion = "cm_internal_push_data_version";
	public String getCmInternalPushDataVersion() {
		return getStringPref(keyCmInternalPushDataVersion, "");
	}
	
	public void setCmInternalPushDataVersion(String value) {
		setStringPref(keyCmInternalPushDataVersion, value);
	}
	
	
	/**
	 * Defaults to false.
	 */
	private static final String keyDbUpdateNeedFullString = "db_update_need_full_string";
	public boolean isDbUpdateNeedFullString() {
		return getBooleanPref(keyDbUpdateNeedFullString, false);
	}
	
	public void setDbUpdateNeedFullString(boolean value) {
		setBooleanPref(keyDbUpdateNeedFullString, value);
	}

	
	/**
	 * Despite "String" in its name, the entry holds a long; 0L is the default.
	 */
	private static final String keyDbStartUseTimeString = "db_start_use_time_string";
	public long getDbStartUseTimeString() {
		return getLongPref(keyDbStartUseTimeString, 0L);
	}
	
	public void setDbStartUseTimeString(long value) {
		setLongPref(keyDbStartUseTimeString, value);
	}
	
	
	/**
	 * A time value; 0L is returned when none has been stored.
	 */
	private static final String keyPollGetVersionsApiTime = "poll_get_versions_api_time";
	public void setPollGetVersionsApiTime(long value) {
		setLongPref(keyPollGetVersionsApiTime, value);
	}
	public long getPollGetVersionsApiTime() {
		return getLongPref(keyPollGetVersionsApiTime, 0L);
	}
	
	/**
	 * Unboxes the argument, so passing null throws NullPointerException.
	 */
	private static final String keyZipFileHaveWifiTaskWaiting = "zip_file_have_wifi_task_waiting";
	public void setZipFileHaveWifiTaskWaiting(Boolean value) {
		setBooleanPref(keyZipFileHaveWifiTaskWaiting, value.booleanValue());
	}
	public boolean isZipFileHaveWifiTaskWaiting( ) {
		return getBooleanPref(keyZipFileHaveWifiTaskWaiting, false);
	}
	
	/**
	 * Stored as long; the getter's int literal 0 is widened to 0L.
	 */
	private static final String keyUpdateDateRecord = "UpdateDateRecord";
	public void setUpdateDateRecord(long value) {
		setLongPref(keyUpdateDateRecord, value);
	}
	public long getUpdateDateRecord() {
		return getLongPref(keyUpdateDateRecord, 0);
	}
	
	private static final String keyUpdateLibDateRecord = "UpdateLibDateRecord";
	public void setUpdateLibDateRecord(long value) {
		setLongPref(keyUpdateLibDateRecord, value);
	}
	public long getUpdateLibDateRecord() {
		return getLongPref(keyUpdateLibDateRecord, 0);
	}
	
	/**
	 * Public key. The getter defaults to 0, so a nonzero value means a value has been recorded.
	 */
	public static final String keyCmHaveNewApkByAutoUpdate = "cm_have_new_apk_by_auto_update_in_service";
	public void setHaveNewApkByAutoUpdateInService(long value) {
		setLongPref(keyCmHaveNewApkByAutoUpdate, value);
	}
	public long getHaveNewApkByAutoUpdateInService() {
		return getLongPref(keyCmHaveNewApkByAutoUpdate, 0);
	}
	
	/**
	 * Like the other date records, 0L when unset.
	 */
	private static final String keyUpdateShowDateRecord = "UpdateShowDateRecord";
	public void setUpdateShowDateRecord(long value) {
		setLongPref(keyUpdateShowDateRecord, value);
	}
	public long getUpdateShowDateRecord() {
		return getLongPref(keyUpdateShowDateRecord, 0L);
	}
	
	private static final String keyNotifyUnuseLongTime = "notify_unuse_longtime";
	public long getNotifyUnuseLongTime() {
		return getLongPref(keyNotifyUnuseLongTime, 0L);
	}
	public void setNotifyUnuseLongTime(long value) {
		setLongPref(keyNotifyUnuseLongTime, value);
	}
	
	/**
	 * Does nothing when the key or the value is null or "", so this method cannot clear an entry
	 * or store an empty value. The entry is stored under "ifcpds_" plus the key, for example
	 * "ifcpds_abc".
	 */
	public void setIfcpds(final String key, final String value) {
		
		if (key == null || key.equals("") || value == null || value.equals("")) 
			return;
		
		setStringPref(prefixIfcpds + key, value);
	}
	/**
	 * Declared after setIfcpds but usable there, because a static final String is a compile-time
	 * constant.
	 */
	private static final String prefixIfcpds = "ifcpds_";
	/**
	 * Reads the same prefixed entry and defaults to "". A null key becomes the text "null" after
	 * concatenation.
	 */
	public String getIfcpds(final String key) {
		return getStringPref(prefixIfcpds + key,"");
	}
	
	/**
	 * Appends "_2" to the caller's key, for example "abc" becomes "abc_2", so these entries never
	 * collide with the unsuffixed ones.
	 */
	public void setLongWith2Suffix(final String key, long value) {
		setLongPref(key + "_2", value);
	}
	
	/**
	 * Default 0 when the suffixed entry is unset.
	 */
	public long getLongWith2Suffix(final String key) {
		return getLongPref(key + "_2", 0);
		
	}
	
	
	private static final String keySoVersionNew = "SoVersion_new";
	/**
	 * Ignores null or empty input, so once set, the version cannot be cleared back to "" through
	 * this method.
	 */
	public void setSoVersionNew(String value) {
		
		if (value == null || value.length() == 0)
			return;
		
		setStringPref(keySoVersionNew, value);
	}
	public String getSoVersionNew() {
		return getStringPref(keySoVersionNew, "");
	}
	

	/**
	 * The day stamp and today's total are written as a pair so that getTodayCleanedSize can tell
	 * whether the stored total belongs to today. The running total lives on its own key and is
	 * never reset here.
	 */
	private static final String keyDayTimeOfTodayCleanedSize = "DayTimeOfTodayCleanedSize";
	private static final String keyTodayCleanedSize = "TodayCleanedSize";
	private static final String keyTotalCleanedSize = "TotalCleanedSize";

	/**
	 * Always stamps today's code, then stores the size, so the pair describes today after the
	 * call.
	 */
	private void setDayTimeTodayCleanedSize(long cleanedSize) {
		
		int newDayCode = getCurrentDayCode();
		setIntPref(keyDayTimeOfTodayCleanedSize, newDayCode);
		setLongPref(keyTodayCleanedSize, cleanedSize);
	}
	/**
	 * Has a side effect: when the stored day code differs from today's, it writes today's code
	 * with size 0 and returns 0. Trace: the stored code is yesterday's and the size is 500, so 0
	 * is returned and the stored size becomes 0. An unset code (0) never matches a real date, so
	 * the first call also resets.
	 */
	public long getTodayCleanedSize() {
		long result = 0;
		
		int newDayCode = getCurrentDayCode();
		int oldDayCode = getIntPref(keyDayTimeOfTodayCleanedSize, 0);
		
		if (oldDayCode != newDayCode) 			// if not the same day, reset cleanedSize
			setDayTimeTodayCleanedSize(0);
		else
			result = getLongPref(keyTodayCleanedSize, 0);
		
		return result;
	}
	
	/**
	 * Packs the local date into one int as (((year << 4) + month) << 5) + day. Calendar.MONTH is
	 * zero-based and DATE starts at 1. For year 1, month 0, day 5: (16 + 0) << 5 = 512, plus 5 gives
	 * 517. Callers only compare codes for equality, never for order.
	 */
	private int getCurrentDayCode() {
		Calendar calendar = Calendar.getInstance();
		int yearInt = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		// Day occupies the low 5 bits (1 to 31 fits below 32) and month the next 4 (0 to 11 fits
		// below 16). Because the fields cannot overlap, two different dates always give different
		// codes, which the equality check in getTodayCleanedSize relies on.
		return ((((yearInt << 4) + month) << 5) + day);
	}
	
	/**
	 * One level per type, stored under the type text followed by "JunkNotifyLevel"; the default is
	 * 1. It calls GlobalPref directly but behaves the same as getIntPref.
	 */
	private static final String keyJunkNotifyLevel = "JunkNotifyLevel";
	public int getJunkNotifyLevel(String type) {
		return GlobalPref.getInstance().getInt(
				type + keyJunkNotifyLevel,
				1);
	}

	private static final String keyJunkNotifyTime = "JunkNotifyTime";
	/**
	 * Per-type key built the same way; -1 is the default.
	 */
	public long getJunkNotifyTime(String type) {
		return getLongPref(type + keyJunkNotifyTime , -1);
	}
	
	public void setJunkNotifyLevel(String type , int level) {
		GlobalPref.getInstance().setInt(type + keyJunkNotifyLevel, level);
	}
	
	/**
	 * Unboxes the Long, so a null time throws NullPointerException.
	 */
	public void setJunkNotifyTime(String type, Long time) {
		GlobalPref.getInstance().setLong(type + keyJunkNotifyTime, time);
	}
	
	/**
	 * Calls getTodayCleanedSize first so that a stale day is reset before the addition. Trace:
	 * yesterday's size 500, total 2000, adding 200 gives today 200 and total 2200. Then the day
	 * stamp, today's size and the total are all written.
	 */
	public void addTodayCleanedSize(long cleanedSize) {

		long todayCleanedSize = getTodayCleanedSize();
		long totalCleanedSize = getTotalCleanedSize();
		
		todayCleanedSize += cleanedSize;
		totalCleanedSize += cleanedSize;
		
		int newDayCode = getCurrentDayCode();
		setIntPref(keyDayTimeOfTodayCleanedSize, newDayCode);
		setLongPref(keyTodayCleanedSize, todayCleanedSize);
		setLongPref(keyTotalCleanedSize, totalCleanedSize);
	}

	/**
	 * Only addTodayCleanedSize increases this value; nothing in the class resets it.
	 */
	public long getTotalCleanedSize() {
		return getLongPref(keyTotalCleanedSize, 0);
	}
	
	/**
	 * Int count with 0 as the default.
	 */
	private static final String keyLastBugFeedCount = "LastBugFeedCount";
	public void setLastBugFeedCount(int value) {
		setIntPref(keyLastBugFeedCount, value);
	}
	public int getLastBugFeedCount() {
		return getIntPref(keyLastBugFeedCount, 0);
	}
	
	
	/**
	 * Defaults to false.
	 */
	private static final String keyUploadedRootDirMatch = "uploadedrootdirmatch";
	public void setUploadedRootDirMatch(boolean value) {
		setBooleanPref(keyUploadedRootDirMatch, value);
	}
	public boolean isUploadedRootDirMatch() {
		return getBooleanPref(keyUploadedRootDirMatch, false);
	}
	
	
	private static final String keyLastBugFeedTime = "LastBugFeedTime";
	public void setLastBugFeedTime(long value) {
		setLongPref(keyLastBugFeedTime, value);
	}
	public long getLastBugFeedTime() {
		return getLongPref(keyLastBugFeedTime, 0);
	}

	
	/**
	 * Int counter with 0 as the default; callers set it to any value through the setter.
	 */
	private static final String keyStdJunkConsecutiveIgnoreTimes = "StdJunkConsecutiveIgnoreTimes";
	public int getStdJunkConsecutiveIgnoreTimes() {
		return getIntPref(keyStdJunkConsecutiveIgnoreTimes, 0);
	}
	public void setStdJunkConsecutiveIgnoreTimes(int value) {
		setIntPref(keyStdJunkConsecutiveIgnoreTimes, value);
	}
	
	/**
	 * The time entries below use -1 as their default, a value no real timestamp takes. Their
	 * setters take a Long, so a null argument throws on unboxing.
	 */
	private static final String keyCheckPushIntervalTime = "CheckPushIntervalTime";
	public long getCheckPushIntervalTime() {
		return getLongPref(keyCheckPushIntervalTime, -1);
	}
	public void setCheckPushIntervalTime(Long time) {
		setLongPref(keyCheckPushIntervalTime,time);
	}

	private static final String keyNotifyMemUsedTime = "NotifyMemUsedTime";
	public long getNotifyMemUsedTime() {
		return getLongPref(keyNotifyMemUsedTime, -1);
	}
	public void setNotifyMemUsedTime(Long time) {
		setLongPref(keyNotifyMemUsedTime, time);
	}
	
	
	/**
	 * Unlike its neighbours, this size entry defaults to 0 rather than -1.
	 */
	private static final String keySystemCacheSizeRecommend = "SystemCacheSizeRecommend";
	public long getSystemCacheSizeRecommend() {
		return getLongPref(keySystemCacheSizeRecommend, 0);
	}
	public void setSystemCacheSizeRecommend(Long size) {
		setLongPref(keySystemCacheSizeRecommend, size);
	}
	
	private static final String keyRecommendTaskCleanTime = "RecommendTaskCleanTime";
	public long getRecommendTaskCleanTime() {
		return getLongPref(keyRecommendTaskCleanTime, -1);
	}
	public void setRecommendTaskCleanTime(Long time) {
		setLongPref(keyRecommendTaskCleanTime, time);
	}
	
	private static final String keyStdJunkSceneTipShowTime = "StdJunkSceneTipShowTime";
	public long getStdJunkSceneTipShowTime() {
		return getLongPref(keyStdJunkSceneTipShowTime, -1);
	}
	public void setStdJunkSceneTipShowTime(Long time) {
		setLongPref(keyStdJunkSceneTipShowTime, time);
	}
	
	private static final String keyStdJunkRandomTipShowTime = "StdJunkRadomTipShowTime";
	public long getStdJunkRandomTipShowTime() {
		return getLongPref(keyStdJunkRandomTipShowTime, -1);
	}
	public void setStdJunkRandomTipShowTime(Long time) {
		setLongPref(keyStdJunkRandomTipShowTime, time);
	}
	
	private static final String keyAdvJunkRandomTipShowTime = "AdvJunkRadomTipShowTime";
	public long getAdvJunkRandomTipShowTime() {
		return getLongPref(keyAdvJunkRandomTipShowTime, -1);
	}
	public void setAdvJunkRandomTipShowTime(Long time) {
		setLongPref(keyAdvJunkRandomTipShowTime, time);
	}
	
	private static final String keyInsufficientStorageNotifyTime = "InsufficientStorageNotifyTime";
	public long getInsufficientStorageNotifyTime() {
		return getLongPref(keyInsufficientStorageNotifyTime, -1);
	}
	public void setInsufficientStorageNotifyTime(Long time) {
		setLongPref(keyInsufficientStorageNotifyTime, time);
	}
	
	
	private static final String keyFuncRecomScanFinishTime = "FuncRecomScanFinishTime";
	public long getFuncRecomScanFinishTime() {
		return getLongPref(keyFuncRecomScanFinishTime, -1);
	}
	public void setFuncRecomScanFinishTime(Long time) {
		setLongPref(keyFuncRecomScanFinishTime, time);
	}
	
	private static final String keyOneTapShowRecomTime = "OneTapShowRecomTime";
	public long getOneTapShowRecomTime() {
		return getLongPref(keyOneTapShowRecomTime, -1);
	}
	public void setOneTapShowRecomTime(Long time) {
		setLongPref(keyOneTapShowRecomTime, time);
	}
	
	/**
	 * An int count with 0 as the default. Nothing here resets it by day, so any daily reset is up
	 * to the caller.
	 */
	private static final String keyTodayOneTapShowRecomTimes = "TodayOneTapShowRecomTimes";
	public int getTodayOneTapShowRecomTimes() {
		return getIntPref(keyTodayOneTapShowRecomTimes, 0);
	}
	public void setTodayOneTapShowRecomTimes(int times) {
		setIntPref(keyTodayOneTapShowRecomTimes, times);
	}
	
	private static final String keyApkCleanReminderPush = "ApkCleanReminderPush";
	public long getApkCleanReminderPush() {
		return getLongPref(keyApkCleanReminderPush, -1);
	}
	public void setApkCleanReminderPush(Long time) {
		setLongPref(keyApkCleanReminderPush, time);
	}
	
	
	private static final String keyCacheScanIntervalTime = "CacheScanIntervalTime";
	public long getCacheScanIntervalTime() {
		return getLongPref(keyCacheScanIntervalTime, -1);
	}
	public void setCacheScanIntervalTime(Long time) {
		setLongPref(keyCacheScanIntervalTime, time);
	}

	private static final String keyFunctionSwitchUpdateTime = "FunctionSwtichUpdateTime";
	public long getFunctionSwitchUpdateTime() {
		return getLongPref(keyFunctionSwitchUpdateTime, -1);
	}
	public void setFunctionSwitchUpdateTime(long time) {
		setLongPref(keyFunctionSwitchUpdateTime,time);
	}
	
	/**
	 * Generic access by raw key, with "" as the default. It can read or overwrite any string entry
	 * in the class, including prefixed ones, if the full key text is given.
	 */
	public String getStringByKey(String key) {
		return getStringPref(key, "");
	}
	
	public void setStringByKey(String key,String value) {
		setStringPref(key, value);
	}




	/**
	 * Int percentage used as a threshold value.
	 */
	private static final String keyMemNotifyMinPercentage = "MemNotifyMinPercentage";
	public int getMemNotifyMinPercentage() {
		//返回90
		return getIntPref(keyMemNotifyMinPercentage, 90);
	}
	public void setMemNotifyMinPercentage(int percentage) {
		setIntPref(keyMemNotifyMinPercentage, percentage);
	}
	
	/**
	 * Same behaviour as getStringByKey.
	 */
	public String getStringByKeyAlt(String key) {
		return getStringPref(key, "");
	}

	public void setStringByKeyAlt(String key, String value) {
		setStringPref(key, value);
		
	}


	/**
	 * Reads GlobalPref directly with a default of true. There is no setter in this class.
	 */
	private static final String keyAllowedReportInfo = "isAllowedReportInfo";
	public boolean isAllowedReportInfo() {
		return GlobalPref.getInstance().getBoolean(keyAllowedReportInfo, true);
	}
	
	/**
	 * Defaults to true; setFirstToucherClickDone stores false.
	 */
	private static final String keyFirstToucherClick = "isFirstToucherClick";
	public boolean isFirstToucherClick() {
		return getBooleanPref(keyFirstToucherClick, true);
	}
	
	/**
	 * Values stored under "fv_" plus the caller's key, defaulting to "".
	 */
	private static final String prefixFv = "fv_";
	public String getFvValue(String key) {
		return getStringPref(prefixFv + key,"");
	}
	public void setFvValue(String key,String value) {
		setStringPref(prefixFv + key, value);
	}
	public void setFirstToucherClickDone() {
		setBooleanPref(keyFirstToucherClick, false);
	}
	
	/**
	 * Long values under "ra_" plus the caller's key, defaulting to 0.
	 */
	private static final String prefixRa = "ra_";
	public long getRaValue(String key) {
		return getLongPref(prefixRa+key, 0);
	}
	public void setRaValue(String key,long value) {
		setLongPref(prefixRa+key, value);
	}

	/**
	 * 锁屏内存优化设置项及开关
	 * 设置锁屏内存优化的开关，值为 true / false
	 * 开关
	 */

	private static final String keyKillProcessScreenOff = "killprocess_screenoff";
	/**
	 * Defaults to false via isKillProcessScreenOff, so the option is off until the user enables
	 * it.
	 */
	public void setKillProcessScreenOff(boolean value) {
		setBooleanPref( keyKillProcessScreenOff, value);
	}

	public boolean isKillProcessScreenOff() {
		return getBooleanPref( keyKillProcessScreenOff, false);
	}
	private static final String keyKillProcessScreenOffToast = "killprocess_screenoff_toast";
	public void setKillProcessScreenOffToast(boolean value) {
		setBooleanPref( keyKillProcessScreenOffToast, value);
	}

	public boolean isKillProcessScreenOffToast() {
		return getBooleanPref( keyKillProcessScreenOffToast, false);
	}

	// 手动关闭悬浮窗
	private static final String keyFloatWindowManual = "float_window_manual";
	/**
	 * Only ever set to true here, so once recorded the manual-close state stays true.
	 */
	public boolean isFloatWindowManual() {
		return getBooleanPref( keyFloatWindowManual, false);
	}
	public void setFloatWindowManual() {
		setBooleanPref( keyFloatWindowManual, true);
	}
	//自动开启悬浮窗
	private static final String keyFloatWindowEnable = "float_window_enable";
	public void setFloatWindowEnable(boolean value) {
		setBooleanPref( keyFloatWindowEnable, value);
	}

	public boolean isFloatWindowEnable() {
		return getBooleanPref( keyFloatWindowEnable, false);
	}
	
	/**
	 * Launch count; the caller reads it, increments it and writes it back through setStartCmTimes.
	 */
	private static final String keyStartCmTimes = "start_cm_times";
	public int getStartCmTimes() {
		return getIntPref( keyStartCmTimes, 0);
	}
	public void setStartCmTimes(int times) {
		setIntPref( keyStartCmTimes, times);
	}
	
	/**
	 * Defaults to false.
	 */
	private static final String keyFloatAnimEnable = "float_anim_enable";
	public void setFloatAnimEnable(boolean value) {
		setBooleanPref( keyFloatAnimEnable, value);
	}

	public boolean isFloatAnimEnable() {
		return getBooleanPref( keyFloatAnimEnable, false);
	}
	
    /*
     * 打开应用程序的时候是否显示悬浮窗打开关闭悬浮窗的提示
     */
	private static final String keyFloatWindowTipsShowed = "float_window_tips_showed";
	public void setFloatWindowTipsShowed(boolean value) {
		setBooleanPref( keyFloatWindowTipsShowed, value);
	}
	public boolean isFloatWindowTipsShowed() {
		return getBooleanPref( keyFloatWindowTipsShowed, false);
	}
	
	/**
	 * 悬浮球上的魔术扫描开关
	 */
	private static final String keyFloatWindowMagicSweepEnable = "float_window_magic_sweep_enable";
	/**
	 * Defaults to true, so the feature is on until turned off.
	 */
	public void setFloatWindowMagicSweepEnable(boolean value) {
		setBooleanPref( keyFloatWindowMagicSweepEnable, value);
	}

	public boolean isFloatWindowMagicSweepEnable() {
		return getBooleanPref( keyFloatWindowMagicSweepEnable, true);
	}
	/**
	 * 悬浮球上魔术扫描的声音开关
	 */
	private static final String keyFloatWindowMagicSweepSoundsEnable = "float_window_magic_sweep_sounds_enable";
	public void setFloatWindowMagicSweepSoundsEnable(boolean value) {
		setBooleanPref( keyFloatWindowMagicSweepSoundsEnable, value);
	}

	public boolean isFloatWindowMagicSweepSoundsEnable() {
		return getBooleanPref( keyFloatWindowMagicSweepSoundsEnable, true);
	}




	/**
	 * 悬浮球是否在桌面上才显示icone
	 */
	private static final String keyFloatWindowOnlyInLauncher = "float_window_only_in_launcher";
	/**
	 * Defaults to true.
	 */
	public void setFloatWindowOnlyInLauncher(boolean value) {
		setBooleanPref( keyFloatWindowOnlyInLauncher, value);
	}

	public boolean isFloatWindowOnlyInLauncher() {
		return getBooleanPref( keyFloatWindowOnlyInLauncher, true);
	}

	/**
	 * 悬浮球显示天气开关
	 */
	private static final String keyFloatWindowWeatherEnable = "float_window_weather_enable";
	/**
	 * Defaults to false.
	 */
	public void setFloatWindowWeatherEnable(boolean value) {
		setBooleanPref( keyFloatWindowWeatherEnable, value);
	}

	public boolean isFloatWindowWeatherEnable() {
		return getBooleanPref( keyFloatWindowWeatherEnable, false);
	}

	private static final String keyFloatWifiFirstReportTime = "float_wifi_first_report_time";
	/**
	 * Stores the time the caller passes; 0L when unset.
	 */
	public void setFloatWifiFirstReportTime(long time) {
		setLongPref(keyFloatWifiFirstReportTime, time);
	}

	public long getFloatWifiFirstReportTime() {
		return getLongPref(keyFloatWifiFirstReportTime, 0L);
	}

	/**
	 * Returns true at most once per calendar day and stores the current time when it does.
	 */
	private static final String keyFloatWindowWeatherAniTime = "float_window_weather_ani_time";
	public boolean checkFloatWindowWeatherAniTime() {
		boolean result = false;

		long aniTime = getLongPref( keyFloatWindowWeatherAniTime, 0L);
		Calendar calendarToday = Calendar.getInstance();
		Calendar calendarAni = Calendar.getInstance();
		calendarAni.setTimeInMillis(aniTime);

		// Compares day-of-year and year in the device's default time zone, so this is a
		// calendar-day check, not a 24-hour one. An unset value (0) falls on 1 January 1970, so
		// the first call returns true. Trace: stored 23:50 on day 100, called at 00:10 on day 101,
		// so it returns true and stores 00:10.
		if(calendarToday.get(Calendar.DAY_OF_YEAR)!= calendarAni.get(Calendar.DAY_OF_YEAR)
				|| calendarToday.get(Calendar.YEAR)!= calendarAni.get(Calendar.YEAR)
				) {
			result = true;
			setLongPref( keyFloatWindowWeatherAniTime, calendarToday.getTimeInMillis());
		}
		return result;
	}

	/**
	 * 查看应用上次显示提示后又点了关闭按钮的时间
	 */
 	private static final String keyLastMemTipsCloseShowTime = "last_memtips_close_show_time";
	/**
	 * Time the memory tips were last shown before being closed; 0L when unset.
	 */
	public long getLastMemTipsCloseShowTime() {
		return getLongPref(keyLastMemTipsCloseShowTime, 0L);
	}
	public void setLastMemTipsCloseShowTime(long time) {
		setLongPref(keyLastMemTipsCloseShowTime, time);

	}

	private static final String keyLastJunkTipsCloseShowTime = "last_junktips_close_show_time";
	public long getLastJunkTipsCloseShowTime() {
		return getLongPref(keyLastJunkTipsCloseShowTime, 0L);
	}
	public void setLastJunkTipsCloseShowTime(long time) {
		setLongPref(keyLastJunkTipsCloseShowTime, time);

	}



	/**
	 * Defaults to true, so the float window counts as new until false is stored.
	 */
	private static final String keyFloatWindowNew = "float_window_new";
	public void setFloatWindowNew(boolean value) {
		setBooleanPref( keyFloatWindowNew, value);
	}

	public boolean isFloatWindowNew() {
		return getBooleanPref( keyFloatWindowNew, true);
	}

	/**
	 * 上次上报活跃用户或新用户的时间
	 */
	private static final String keyFloatLastReportActiveTime = "float_last_report_active_time";
	/**
	 * Stores the caller-supplied time.
	 */
	public void setFloatLastReportActiveTime(long time) {
		setLongPref( keyFloatLastReportActiveTime, time);
	}

	public long getFloatLastReportActiveTime() {
		return getLongPref( keyFloatLastReportActiveTime, 0L);
	}

    /*
     * 搬家提醒闪烁
     */
	private static final String keyMovingReminder = "moving_reminder";
	/**
	 * Only a setter exists here; the stored flag is read by other code through its key.
	 */
	public void setMovingReminder(boolean value) {
		setBooleanPref(keyMovingReminder, value);
	}
    /*
     * 内存使用率闪按钮提醒
     */
	private static final String keyMemUsedReminder = "mem_used_reminder";
	public void setMemUsedReminder(boolean value) {
		setBooleanPref(keyMemUsedReminder, value);
	}


	/**
	 * Int value with 0 as the default.
	 */
	private static final String keyFreeRamScreenOff = "freeram_srceenoff";
	public void setFreeRamScreenOff(int value) {
		setIntPref(keyFreeRamScreenOff, value);
	}
	
	public int getFreeRamScreenOff() {
		return getIntPref(keyFreeRamScreenOff, 0);
	}

	
	/**
	 * Setter only in this class.
	 */
	private static final String keyCleanCacheSwitch = "clean_cache_switch";
	public void setCleanCacheSwitch(boolean value) {
		setBooleanPref(keyCleanCacheSwitch,value);
	}
	
	/**
	 * Defaults to true.
	 */
	private static final String keyApkJunkScanSwitch = "apk_junk_scan_switch";
	public void setApkJunkScanSwitch(boolean value) {
		setBooleanPref(keyApkJunkScanSwitch,value);
	}
	public boolean isApkJunkScanSwitch() {
		return getBooleanPref(keyApkJunkScanSwitch,true);
	}

	private static final String keyUsedSpaceSwitch = "used_space_switch";
	public void setUsedSpaceSwitch(boolean value) {
		setBooleanPref(keyUsedSpaceSwitch,value);
	}
	public boolean isUsedSpaceSwitch() {
		return getBooleanPref(keyUsedSpaceSwitch,true);
	}
	/**
	 * The matching getter, getCleanCacheTime, sits further down and supplies a cloud-derived
	 * default.
	 */
	private static final String keyCleanCacheTime = "clean_cache_time";
	public void setCleanCacheTime(int cacheTime) {
		setIntPref(keyCleanCacheTime,cacheTime);
	}

	private static final String keyLanguageSelected = "language_selected";
	private static final String keyCountrySelected = "country_selected";

	/**
	 * Reads the saved language and country, each defaulting to LanguageCountryInfo's DEFAULT
	 * constants. A saved value equal to that constant (ignoring case) is replaced with the
	 * corresponding part of the passed context's current locale, so "not chosen" follows the
	 * device setting.
	 */
	public LanguageCountryInfo getLanguageCountryFromContext(Context ontext) {

		String language = getStringPref(keyLanguageSelected, LanguageCountryInfo.DEFAULT_LANGUAGE);
		String country = getStringPref(keyCountrySelected, LanguageCountryInfo.DEFAULT_COUNTRY);

		if (language.equalsIgnoreCase(LanguageCountryInfo.DEFAULT_LANGUAGE))
			language = ontext.getResources().getConfiguration().locale.getLanguage();

		if (country.equalsIgnoreCase(LanguageCountryInfo.DEFAULT_COUNTRY))
			country = ontext.getResources().getConfiguration().locale.getCountry();

		return new LanguageCountryInfo(ontext, language, country);
	}

	/**
	 * Like getLanguageCountryFromContext, but drops the country when it is not valid for the language.
	 */
	public LanguageCountryInfo getLanguageCountryForCheck(Context context) {
		String language = getStringPref(keyLanguageSelected, LanguageCountryInfo.DEFAULT_LANGUAGE);
		String country = getStringPref(keyCountrySelected, LanguageCountryInfo.DEFAULT_COUNTRY);

		if (language.equalsIgnoreCase(LanguageCountryInfo.DEFAULT_LANGUAGE))
			language = context.getResources().getConfiguration().locale.getLanguage();

		if (country.equalsIgnoreCase(LanguageCountryInfo.DEFAULT_COUNTRY))
			country = context.getResources().getConfiguration().locale.getCountry();

		// Only the country is dropped, to "", when LocaleChecker rejects the pair; the language is
		// kept. The check runs after the locale fallback, so a device-supplied country is checked
		// too.
		if (!LocaleChecker.getInstance().isValid(language, country)) {
			country = "";
		}
		return new LanguageCountryInfo(context, language, country);
	}

	/**
	 * Starts with capacity 2 and grows as needed. The list itself is the lock for add, remove and
	 * notify, so changes from other threads wait until a notification round finishes.
	 */
	private ArrayList<ServiceConfigManager$OnLanguageCountryChangeListener> languageChangeListeners
		= new ArrayList<ServiceConfigManager$OnLanguageCountryChangeListener>(2);

	/**
	 * Duplicates are allowed: adding the same listener twice makes it fire twice per change.
	 */
	public void addLanguageCountryChangeListener(ServiceConfigManager$OnLanguageCountryChangeListener listener) {
		synchronized (languageChangeListeners) {
			languageChangeListeners.add(listener);
	}
	}

	/**
	 * ArrayList.remove(Object) removes only the first equal entry, so a listener added twice needs
	 * two removals.
	 */
	public void removeLanguageCountryChangeListener(ServiceConfigManager$OnLanguageCountryChangeListener listener) {
		synchronized (languageChangeListeners) {
			languageChangeListeners.remove(listener);
			}
		}

	/**
	 * Saves the new language and country before any callback runs, so a listener reading the
	 * stored values sees the new ones. Callbacks run on the caller's thread while the lock is
	 * held. A listener that adds or removes listeners from inside its callback changes the list
	 * during iteration and triggers ConcurrentModificationException.
	 */
	public void notifyLanguageCountryChanged(LanguageCountryInfo languageCountryInfo) {
		setStringPref(keyLanguageSelected, languageCountryInfo.getLanguage());
		setStringPref(keyCountrySelected, languageCountryInfo.getCountry());

		synchronized (languageChangeListeners) {
			for (ServiceConfigManager$OnLanguageCountryChangeListener listener : languageChangeListeners) {
				listener.onLanguageCountryChanged(languageCountryInfo);
			}
		}
	}

	public int getCleanCacheTime() {

		// Only the default comes from cloud config; a value saved through setCleanCacheTime wins.
		int reminderTime = CloudConfigUtil.getInt("junk_settings", "JunkReminderOriTime", 3);

		// Accepts only 1, 3, 7 or 15 from the cloud and otherwise uses 1. Trace: the cloud gives
		// 5, so the default becomes 1; if 7 was saved locally the method still returns 7.
		if(reminderTime !=1 && reminderTime !=3 && reminderTime != 7 && reminderTime !=15 ){
			reminderTime = 1;
		}
		return getIntPref(keyCleanCacheTime, reminderTime);
	}


	private static final String keyCleanCacheSize = "clean_cache_size";
	public void setCleanCacheSize(int size) {
		setIntPref(keyCleanCacheSize,size);
	}

	public int getCleanCacheSize() {

		// As with the reminder time, the cloud value is only a default under any saved size.
		int reminderSize = CloudConfigUtil.getInt("junk_settings", "JunkReminderOriSize", 100);

		// Accepts only 50, 100, 300 or 500 and otherwise uses 100. Trace: the cloud gives 200, so
		// the default becomes 100.
		if(reminderSize !=50 && reminderSize !=100 && reminderSize != 300 && reminderSize !=500 ){
			reminderSize = 100;
		}

		return getIntPref(keyCleanCacheSize, reminderSize);
	}
	
	/**
	 * Int version code; 0 when unset.
	 */
	private static final String keyAppVersionCode = "AppVersionCode";
	public void setAppVersionCode(int versionCode) {
		setIntPref(keyAppVersionCode,versionCode);
	}
	public int getAppVersionCode() {
		return getIntPref(keyAppVersionCode, 0);
	}

	/**
	 * Default -1; the setter unboxes a Long, so null throws.
	 */
	private static final String keyLastReportStorageUsageInfoTime = "LastReportStorageUsageInfoTime";
	public long getLastReportStorageUsageInfoTime() {
		return getLongPref(keyLastReportStorageUsageInfoTime, -1);
	}

	public void setLastReportStorageUsageInfoTime(Long time) {
		setLongPref(keyLastReportStorageUsageInfoTime, time);
	}
	
	/**
	 * Read-and-clear: the first call returns true and marks the report as needed no more.
	 */
	private static final String keyNeedReportFileBrowserInfo = "needReportFileBrowserInfo";
	public boolean isNeedReportFileBrowserInfo() {
		boolean result = getBooleanPref(keyNeedReportFileBrowserInfo, true);
		if (result) {
			setBooleanPref(keyNeedReportFileBrowserInfo, false);
		}
		
		return result;
	}
	
	/**
	 * The report flags below are each read-and-clear on their own key, returning true once.
	 */
	private static final String keyFirstReportAndroidDataSubFoldersInfo = "isFirstReportAndroidDataSubFoldersInfo";
	public boolean isFirstReportAndroidDataSubFoldersInfo() {
		boolean result = getBooleanPref(keyFirstReportAndroidDataSubFoldersInfo, true);
		if (result) {
			setBooleanPref(keyFirstReportAndroidDataSubFoldersInfo, false);
		}

		return result;
	}
	
	private static final String keyFirstReportObbFolderInfo = "isFirstReportObbFolderInfo";
	public boolean isFirstReportObbFolderInfo() {
		boolean result = getBooleanPref(keyFirstReportObbFolderInfo, true);
		if (result) {
			setBooleanPref(keyFirstReportObbFolderInfo, false);
		}

		return result;
	}
	
	private static final String keyFirstReportLogTmpFilesInfo = "isFirstReportLogTmpFilesInfo";
	public boolean isFirstReportLogTmpFilesInfo() {
		boolean result = getBooleanPref(keyFirstReportLogTmpFilesInfo, true);
		if (result) {
			setBooleanPref(keyFirstReportLogTmpFilesInfo, false);
		}

		return result;
	}
	
	private static final String keyFirstReportSdFoldersInfo = "isFirstReportSdFoldersInfo";
	public boolean isFirstReportSdFoldersInfo() {
		boolean result = getBooleanPref(keyFirstReportSdFoldersInfo, true);
		if (result) {
			setBooleanPref(keyFirstReportSdFoldersInfo, false);
		}

		return result;
	}

	
	/**
	 * Defaults to false.
	 */
	private static final String keyAutoGetRootPermission = "auto_get_root_permission";
	public void setAutoGetRootPermission(boolean value) {
		setBooleanPref(keyAutoGetRootPermission, value);
	}
	
	public boolean isAutoGetRootPermission() {
		return getBooleanPref(keyAutoGetRootPermission, false);
	}

	/**
	 * Defaults to true, so the dialog is shown until the flag is set to false.
	 */
	private static final String keyShowApplyForRootDialog = "show_apply_for_root_dialog";
 	public void setShowApplyForRootDialog(boolean value) {
		setBooleanPref(keyShowApplyForRootDialog, value);
	}

	public boolean isShowApplyForRootDialog() {
		return getBooleanPref(keyShowApplyForRootDialog, true);
	}

	/**
	 * Defaults to false.
	 */
	private static final String keyCleanV5ReportCache = "clean_v5_report_cache";
	public boolean isCleanV5ReportCache() {
		return getBooleanPref(keyCleanV5ReportCache, false);
	}
	
	public void setCleanV5ReportCache(boolean v5ReportCache) {
		setBooleanPref(keyCleanV5ReportCache, v5ReportCache);
	}
	
	/**
	 * The getter's 0x0 default is plain 0.
	 */
	private static final String keyGiftboxStateLastUpdate = "giftbox_state_last_update";
	public void setGiftboxStateLastUpdate(long time) {
		setLongPref(keyGiftboxStateLastUpdate, time);
	}
	
	public long getGiftboxStateLastUpdate() {
		return getLongPref(keyGiftboxStateLastUpdate, 0x0);
	}

	/**
	 * Read-and-clear flags, one per report.
	 */
	private static final String keyFirstReportProviderAuthorityInfo = "isFirstReportProviderAuthorityInfo";
	public boolean isFirstReportProviderAuthorityInfo() {
		boolean result = getBooleanPref(keyFirstReportProviderAuthorityInfo, true);
		if (result) {
			setBooleanPref(keyFirstReportProviderAuthorityInfo, false);
		}

		return result;
	}
	
	private static final String keyFirstReportStorageREInfo = "isFirstReportStorageREInfo";
	public boolean isFirstReportStorageREInfo() {
		boolean result = getBooleanPref(keyFirstReportStorageREInfo, true);
		if (result) {
			setBooleanPref(keyFirstReportStorageREInfo, false);
		}

		return result;
	}
	
	/**
	 * Two separate entries: an int channel id with 0 as the default, and a string one whose
	 * default is null, so callers of getAppChannelId2 must handle null.
	 */
	private static final String keyAppChannelId = "appChannelId";
	private static final String keyAppChannelId2 = "appChannelId2";
	
	public void setAppChannelId(int channelId) {
		setIntPref(keyAppChannelId,channelId);
	}

	public void setAppChannelId2(String channelId) {
		setStringPref(keyAppChannelId2,channelId);
	}

	public int getAppChannelId() {
		return getIntPref(keyAppChannelId, 0);
	}

	public String getAppChannelId2() {
		return getStringPref(keyAppChannelId2, (String)null);
	}

	/**
	 * Int flags value with 0 as the default.
	 */
	private static final String keyAppConfigFlag = "AppConfigFlag";

	public void setAppConfigFlag(int flag) {
		setIntPref(keyAppConfigFlag, flag);
	}

	public int getAppConfigFlag() {
		return getIntPref(keyAppConfigFlag, 0);
	}

	/**
	 * One flag per push code, keyed by the code followed by "InternalPushShowFlag", defaulting to
	 * false.
	 */
	private static final String keyInternalPushShowFlag = "InternalPushShowFlag";
	public void setInternalPushShowFlag(String pushCode, boolean flag) {
		setBooleanPref(pushCode + keyInternalPushShowFlag, flag);
	}
	
	public boolean isInternalPushShowFlag(String pushCode) {
		return getBooleanPref(pushCode + keyInternalPushShowFlag, false);
	}
	
	/**
	 * Per-code flag keyed by the code plus "HasInternalPushFlag". The Alt pair below reads and
	 * writes these same entries.
	 */
	private static final String keyHasInternalPushFlag = "HasInternalPushFlag";
	public void setHasInternalPushFlag(String pushCode, boolean flag) {
		setBooleanPref(pushCode + keyHasInternalPushFlag, flag);
	}
	public boolean isHasInternalPushFlag(String pushCode) {
		return getBooleanPref(pushCode + keyHasInternalPushFlag,false);
	}
	
	public void setHasInternalPushFlagAlt(String pushCode, boolean flag) {
		setBooleanPref(pushCode + keyHasInternalPushFlag, flag);
	}
	public boolean isHasInternalPushFlagAlt(String pushCode) {
		return getBooleanPref(pushCode + keyHasInternalPushFlag,false);
	}


	/**
	 * Generic long access by raw key; 0 is the default.
	 */
	public void setLongByKey(String key, long val) {
		setLongPref(key,val);
	}
	public long getLongByKey(String key) {
		return getLongPref(key,0);
	}
	
	/**
	 * Defaults to true.
	 */
	private static final String keyNeedShowAdvancedCleanTip = "NeedShowAdvancedCleanTip";
	public void setNeedShowAdvancedCleanTip(boolean flag) {
		setBooleanPref(keyNeedShowAdvancedCleanTip, flag);
	}
	
	public boolean isNeedShowAdvancedCleanTip() {
		return getBooleanPref(keyNeedShowAdvancedCleanTip, true);
	}
	
	/**
	 * Defaults to false.
	 */
	private static final String keyNeedShowAdvancedCleanFirstTip = "NeedShowAdvancedCleanFirstTip";
	public void setNeedShowAdvancedCleanFirstTip(boolean flag) {
		setBooleanPref(keyNeedShowAdvancedCleanFirstTip, flag);
	}
	
	public boolean isNeedShowAdvancedCleanFirstTip() {
		return getBooleanPref(keyNeedShowAdvancedCleanFirstTip, false);
	}
	
	/**
	 * Defaults to true.
	 */
	private static final String keyCleanAppDataExample = "CleanAppDataExample";
	public void setCleanAppDataExample(boolean flag) {
		setBooleanPref(keyCleanAppDataExample, flag);
	}
	
	public boolean isCleanAppDataExample() {
		return getBooleanPref(keyCleanAppDataExample, true);
	}

	/**
	 * 悬浮窗天气引导，引导开启弹出次数
	 */

	private static final String keyStartFloatWeatherTimes = "start_float_weather_times";
	/**
	 * Int count of how many times the weather guide was shown; 0 when unset.
	 */
	public void setStartFloatWeatherTimes(int times) {
		setIntPref(keyStartFloatWeatherTimes, times);
	}

	public int getStartFloatWeatherTimes() {
		return getIntPref(keyStartFloatWeatherTimes,0);
	}

	/**
	 * 悬浮窗天气开启引导对话框，是否已经被点击过
	 */

	private static final String keyClickStrongWeatherGuide = "click_strong_weather_guide";
	/**
	 * Defaults to false.
	 */
	public void setClickStrongWeatherGuide(boolean hasClick) {
		setBooleanPref(keyClickStrongWeatherGuide, hasClick);
	}

	public boolean isClickStrongWeatherGuide() {
		return getBooleanPref(keyClickStrongWeatherGuide, false);
	}

	/**
	 * 用户是否关闭悬浮窗天气功能
	 */
	private static final String keyUserCloseWeather = "user_close_weather";
	public void setUserCloseWeather(boolean flag) {
		setBooleanPref(keyUserCloseWeather, flag);
	}

	public boolean isUserCloseWeather() {
		return getBooleanPref(keyUserCloseWeather, false);
	}

	/**
	 * 第一次进入应用
	 */
	private static final String keyFirstLaunch = "first_launch";
	/**
	 * Defaults to true and changes only through setFirstLaunch; reading it does not clear it.
	 */
	public void setFirstLaunch(boolean flag) {
		setBooleanPref(keyFirstLaunch, flag);
	}

	public boolean isFirstLaunch() {
		return getBooleanPref(keyFirstLaunch, true);
	}

	/**
	 * 更新后是第一次进入应用
	 */
	private static final String keyVersionUpgrade = "version_upgrade";
	/**
	 * Defaults to true. checkFirstStartAfterNvfst rewrites it on every call that has a version.
	 */
	public void setVersionUpgrade(boolean flag) {
		setBooleanPref(keyVersionUpgrade, flag);
	}

	public boolean isVersionUpgrade() {
		return getBooleanPref(keyVersionUpgrade, true);
	}
	/**
	 * 更新后第一次启动，当前版本号要存储
	 */
	private static final String prefixNvfst = "nvfst_";
	public void checkFirstStartAfterNvfst() {
		// Uses the static sContext for both the context and its runtime class, so getInstance must
		// have run in this process first or this line throws NullPointerException.
		String currentVer = InfocCommonUtils.getVersionCode(sContext, sContext.getClass());
		// With no version string nothing is written and versionUpgrade keeps its previous value.
		if (TextUtils.isEmpty(currentVer)) {
			return ;
		}
		// One entry per version, for example "nvfst_123". A nonzero time means this version has
		// already started before.
		long nvfstTime = getLongPref(prefixNvfst + currentVer, 0L);
		if (0L != nvfstTime) {
			setVersionUpgrade(false);
		} else {
			// First start of this version: the upgrade flag becomes true and the current time is
			// recorded, so the next call for the same version finds a nonzero time and sets the
			// flag to false.
			setVersionUpgrade(true);
			// 最初启动应用的时间
			long currentTime = System.currentTimeMillis();
			setLongPref(prefixNvfst + currentVer,currentTime);
		}
	}
	
	/**
	 * Returns 0L when the version is empty or its first start time has not been recorded;
	 * otherwise returns that first start time.
	 */
	public long getNvfstTime() {
		String currentVer = InfocCommonUtils.getVersionCode(sContext, sContext.getClass());
		if (TextUtils.isEmpty(currentVer)) {
			return 0L;
		}
		return getLongPref(prefixNvfst + currentVer, 0L);
	}
	
	/**
	 * 更新后活动追踪的时间
	 */
	private static final String keyCampaignTrackingTime = "CampaignTrackingTime";
	
	/**
	 * Stores the milliseconds since this version first started, and does nothing when that start
	 * time is 0. Trace: first start at 1,000,000 and now 1,600,000, so 600,000 is stored.
	 */
	public void updateCampaignTrackingTime() {
		long nvfstTime = getNvfstTime();
		if (0L != nvfstTime) {
			setLongPref(keyCampaignTrackingTime, System.currentTimeMillis() - nvfstTime);
		}
	}
	/**
	 * Returns -1L until updateCampaignTrackingTime has stored a value.
	 */
	public long getCampaignTrackingTime() {
		return getLongPref(keyCampaignTrackingTime, -1L);
	}
	/**
	 * 用来存储活动追踪的参数，如果参数存在就用这个存起来
	 */
	private static final String keyCampaignTrackingSource = "CampaignTrackingSource";
	/**
	 * String value with "" as the default.
	 */
	public void setCampaignTrackingSource(String value){
		setStringPref(keyCampaignTrackingSource, value);
	}
	public String getCampaignTrackingSource() {
		return getStringPref(keyCampaignTrackingSource, "");
	}
	
	
	/**
	 * 用来处理上次反馈崩溃的时间
	 */
	private static final String keyCrashFeedbackInterval = "CrashFeedbackInterval";
	/**
	 * Long value with 0 as the default.
	 */
	public long getCrashFeedbackInterval() {
		return getLongPref(keyCrashFeedbackInterval, 0);
	}
	public void setCrashFeedbackInterval(long value) {
		setLongPref(keyCrashFeedbackInterval, value);
	}
	
	
	/**
	 * 用来保存infoc上报可用性的参数，只存储最后一次的配置结果
	 */
	private static final String keyInfocReportAvailable = "InfocReportAvailable";
	public void setInfocReportAvailable(long time, String value){
		// Joins the time and value with "-". Trace: time 1500 and value "0" store "1500-0". The
		// default "0-1" has the same shape, so a reader can split on the first "-".
		setStringPref(keyInfocReportAvailable, Long.toString(time)+"-"+value);
	}
	public String getInfocReportAvailable() {
		return getStringPref(keyInfocReportAvailable, "0-1");
	}

	//存储显示 五星评价界面的时间
	private static final String keyShowRateUsTime = "ShowRateUsTime";
	/**
	 * Records the current time; getShowRateUsTime returns -1 before the first call.
	 */
	public void setShowRateUsTime() {
		setLongPref(keyShowRateUsTime, System.currentTimeMillis());
	}
	public long getShowRateUsTime(){
		return getLongPref(keyShowRateUsTime, -1);
	}

	//存储搬家时间
	private static final String keyLastMoveInstallApp = "LAST_MOVE_INSTALL_APP";
	/**
	 * Records the current time; getLastMoveInstallApp reads it further down, with 0L as its
	 * default.
	 */
	public void setLastMoveInstallApp() {
		setLongPref(keyLastMoveInstallApp, System.currentTimeMillis());
	}
	
	private static final String keyLastStorageSpaceWarningTime = "last_storage_space_warning_time";
	/**
	 * Records the current time; the getter defaults to 0L.
	 */
	public void setLastStorageSpaceWarningTime() {
		setLongPref(keyLastStorageSpaceWarningTime, System.currentTimeMillis());
	}
	
	public long getLastStorageSpaceWarningTime() {
		return getLongPref(keyLastStorageSpaceWarningTime, 0L);
	}
	
	private static final String keySystemStorageWarningPercent = "per_system_storage_space_warning_percent";
	private static final String keyInternalStorageWarningPercent = "per_internal_storage_space_warning_percent";
	private static final String keySdcardStorageWarningPercent = "per_sdcard_storage_space_warning_percent";
	// storageType: 1 system, 2 internal, 3 sdcard
	public void setStorageSpaceWarningPercent(int value, int storageType) {
		if (storageType == 1) {
			setIntPref(keySystemStorageWarningPercent, value);
		} else if (storageType == 2) {
			setIntPref(keyInternalStorageWarningPercent, value);
		} else if (storageType == 3) {
			setIntPref(keySdcardStorageWarningPercent, value);
		}
	}
	
	/**
	 * Known types default to 80; any other type returns 0 without reading storage. Trace: type 2
	 * unset gives 80, type 4 gives 0.
	 */
	public int getStorageSpaceWarningPercent(int storageType) {
		int result = 0;
		
		if (storageType == 1) {
			result = getIntPref(keySystemStorageWarningPercent, 80);
		} else if (storageType == 2) {
			result = getIntPref(keyInternalStorageWarningPercent, 80);
		} else if (storageType == 3) {
			result = getIntPref(keySdcardStorageWarningPercent, 80);
		}
		
		return result;
	}
	
	/**
	 * The stored key text is exactly "cmidcmidcmid".
	 */
	private static final String keyCmId = "cmidcmidcmid";
	public int getCmId() {
		return getIntPref(keyCmId, 0);
	}
	
	public void setCmId(int cmid) {
		setIntPref(keyCmId, cmid);
	}
	
	
	/**
	 * Read-and-clear: true on the first call, then false.
	 */
	private static final String keyShowStorageSpaceGuide = "is_show_storage_space_guide";
	public boolean isShowStorageSpaceGuide() {
		boolean result = getBooleanPref(keyShowStorageSpaceGuide, true);
		if (result) {
			setBooleanPref(keyShowStorageSpaceGuide, false);
		}
		return result;
	}
	
	
	private static final String keyPermanentNotifSwitch = "permanent_notif_switch";	
	private static final String keyPermanentNotifReportTime = "permanent_notif_report_time";	
	
	/**
	 * Defaults to -1, which is distinct from any value set through the setter unless a caller
	 * passes -1.
	 */
	public int getPermanentNotifSwitch() {
		return getIntPref(keyPermanentNotifSwitch, -1);
	}
	
	public void setPermanentNotifSwitch(int value) {
		setIntPref(keyPermanentNotifSwitch, value);
	}
	
	/**
	 * The key is a literal repeated in the getter and the setter, so both strings must change
	 * together. The setter can only store 1.
	 */
	public int getPermanentNotifUserFlag(){
		return getIntPref("permanent_notif_user_flag", 0);
	}
	
	public void setPermanentNotifUserFlag() {
		setIntPref("permanent_notif_user_flag",1);
	}
	
	/**
	 * Style number with -1 as the default.
	 */
	private static final String keyPermanentNotifStyle = "permanent_notif_style";
	public int getPermanentNotifStyle() {
		return getIntPref(keyPermanentNotifStyle, -1);
	}
	
	public void setPermanentNotifStyle(int value) {
		setIntPref(keyPermanentNotifStyle, value);
	}
	
	/**
	 * Int status with 0 as the default.
	 */
	private static final String keyPermanentNotifDialogTipsStatus = "permanent_notif_dialog_tips_status";
	public int getPermanentNotifDialogTipsStatus() {
		return getIntPref(keyPermanentNotifDialogTipsStatus, 0);
	}
	
	public void setPermanentNotifDialogTipsStatus(int status) {
		setIntPref(keyPermanentNotifDialogTipsStatus,status);
	}
	
	private static final String keyPermanentNotifManualChangeStyle = "permanent_notif_manual_change_style";
	public boolean isPermanentNotifManualChangeStyle() {
		return getBooleanPref(keyPermanentNotifManualChangeStyle, false);
	}
	
	public void setPermanentNotifManualChangeStyle(boolean flag) {
		setBooleanPref(keyPermanentNotifManualChangeStyle, flag);
	}
	
	/**
	 * Defaults to true.
	 */
	private static final String keyPermanentNotifFirstShowMore = "permanent_notif_first_show_more";
	public void setPermanentNotifFirstShowMore(boolean flag) {
		setBooleanPref(keyPermanentNotifFirstShowMore, flag);
	}
	
	public boolean isPermanentNotifFirstShowMore() {
		return getBooleanPref(keyPermanentNotifFirstShowMore, true);
	}
	
	/**
	 * String lists with "" as the default; the format is set by callers.
	 */
	private static final String keyPermanentNotifFeatureList = "permanent_notif_feature_list";
	public String getPermanentNotifFeatureList() {
		return getStringPref(keyPermanentNotifFeatureList, "");
	}
	
	public void setPermanentNotifFeatureList(String value) {
		setStringPref(keyPermanentNotifFeatureList, value);
	}
	
	private static final String keyPermanentNotifDialogFeatureList = "permanent_notif_dialog_feature_list";
	public String getPermanentNotifDialogFeatureList() {
		return getStringPref(keyPermanentNotifDialogFeatureList, "");
	}
	
	public void setPermanentNotifDialogFeatureList(String value) {
		setStringPref(keyPermanentNotifDialogFeatureList, value);
	}
	
	/**
	 * Int with 0 as the default.
	 */
	private static final String keyPermanentNotifFeatureType = "permanent_notif_feature_type";
	public int getPermanentNotifFeatureType() {
		return getIntPref(keyPermanentNotifFeatureType, 0);
	}
	
	public void setPermanentNotifFeatureType(int value) {
		setIntPref(keyPermanentNotifFeatureType, value);
	}
	
	/**
	 * Default 0; setPermanentNotifReportTime always stores the current time.
	 */
	public long getPermanentNotifReportTime() {
		return getLongPref(keyPermanentNotifReportTime, 0);
	}
	
	public void setPermanentNotifReportTime() {
		setLongPref(keyPermanentNotifReportTime,System.currentTimeMillis());
	}
	
	
	/**
	 * Stores the current time; 0L before the first call.
	 */
	private static final String keyLastMediaReportTime = "last_media_report_time";
	public void setLastMediaReportTime() {
		setLongPref(keyLastMediaReportTime, System.currentTimeMillis());
	}
	
	public long getLastMediaReportTime() {
		return getLongPref(keyLastMediaReportTime, 0L);
	}
	
	/**
	 * Reads the time written by setLastMoveInstallApp.
	 */
	public long getLastMoveInstallApp() {
		return getLongPref(keyLastMoveInstallApp, 0L);
	}

	/**
	 * Contact strings kept for feedback; "" when unset.
	 */
	private static final String keyFeedbackContactForCn = "FEEDBACK_CONTACT_FOR_CN";
	public void setFeedbackContactForCn(String value) {
		setStringPref(keyFeedbackContactForCn, value);
	}
	
	public String getFeedbackContactForCn() {
		return getStringPref(keyFeedbackContactForCn, "");
	}
	
	private static final String keyFeedbackContactForEmail = "FEEDBACK_CONTACT_FOR_EMAIL";
	public void setFeedbackContactForEmail(String value) {
		setStringPref(keyFeedbackContactForEmail, value);
	}
	public String getFeedbackContactForEmail() {
		return getStringPref(keyFeedbackContactForEmail, "");
	}


	// 用来显示搬家次数的
	private static final String keyMoveInstallTimes = "MOVE_INSTALL_TIMES";

	/**
	 * Int count with 0 as the default.
	 */
	public void setMoveInstallTimes(int value) {
		setIntPref(keyMoveInstallTimes, value);
	}

	public int getMoveInstallTimes() {
		return getIntPref(keyMoveInstallTimes, 0);
	}
	private static final String keySafeCleanTipShowTimes = "SAFE_CLEAN_TIP_SHOW_TIMES";

	/**
	 * Reads the count and writes it plus one, so the first call stores 1.
	 */
	public void incrementSafeCleanTipShowTimes() {
		setIntPref(keySafeCleanTipShowTimes,getSafeCleanTipShowTimes()+1 );
	}

	public int getSafeCleanTipShowTimes() {
		return getIntPref(keySafeCleanTipShowTimes, 0);
	}

	//记录悬浮窗Y
	private static final String keyLastFloatYPosition = "LAST_FLOAT_Y_POSITION";

	/**
	 * Saved float window position; -1 is the default for both X and Y.
	 */
	public void setLastFloatYPosition(int value) {
		setIntPref(keyLastFloatYPosition, value);
	}

	public int getLastFloatYPosition() {
		return getIntPref(keyLastFloatYPosition, -1);
	}

	//记录悬浮窗X
	private static final String keyLastFloatXPosition = "LAST_FLOAT_X_POSITION";

	public void setLastFloatXPosition(int value) {
		setIntPref(keyLastFloatXPosition, value);
	}

	public int getLastFloatXPosition() {
		return getIntPref(keyLastFloatXPosition, -1);
	}

	private static final String keyInjectMonitorErrorTime = "inject_monitor_error_time";

	/**
	 * Long time with 0L as the default.
	 */
	public void setInjectMonitorErrorTime(long value) {
		setLongPref(keyInjectMonitorErrorTime, value);
	}

	public long getInjectMonitorErrorTime() {
		return getLongPref(keyInjectMonitorErrorTime, 0L);
	}


	private static final String keyFilterListVersion = "filter_list_version";

	/**
	 * The caller's default is returned while the entry is unset.
	 */
	public String getFilterListVersion(String defaultValue) {
		return getStringPref(keyFilterListVersion, defaultValue);

	}

	public void setFilterListVersion(String value) {
		setStringPref(keyFilterListVersion, value);
	}

	private static final String keyLocationCityCode = "location_city_code";

	/**
	 * Null is the default, so callers must handle null.
	 */
	public String getLocationCityCode() {
		return getStringPref(keyLocationCityCode, (String)null);
	}

	public void setLocationCityCode(String value) {
		setStringPref(keyLocationCityCode, value);
	}


	private static final String keyLocationLatitude = "location_latitude";

	public Double getLocationLatitude() {
		Double result = 0D;
		// The value is kept as the raw bits of the double. The -1L default is all bits set, which
		// longBitsToDouble turns into NaN, so an unset or cleared latitude reads as NaN, not -1.0.
		result = Double.longBitsToDouble(getLongPref(keyLocationLatitude, -1L));
		return result;
	}

	public void setLocationLatitude(Double latitude) {
		// doubleToLongBits keeps the exact value, so a stored coordinate comes back bit for bit. A
		// null argument throws on unboxing.
		long tempValue = Double.doubleToLongBits(latitude);
		setLongPref(keyLocationLatitude, tempValue);
	}



	private static final String keyLocationLongitude = "location_longitude";

	public Double getLocationLongitude() {
		Double result = 0D;
		// Same bit storage as latitude; unset or cleared reads as NaN.
		result = Double.longBitsToDouble(getLongPref(keyLocationLongitude, -1L));
		return result;
	}

	public void setLocationLongitude(Double longitude) {
		long tempValue = Double.doubleToLongBits(longitude);
		setLongPref(keyLocationLongitude, tempValue);
	}


	private static final String keyLastLocationUpdateTime = "last_location_update_time";

	/**
	 * The caller's default is returned while no update time is stored.
	 */
	public long getLastLocationUpdateTime(long defTime) {
		return getLongPref(keyLastLocationUpdateTime, defTime);

	}

	public void setLastLocationUpdateTime(long value) {
		setLongPref(keyLastLocationUpdateTime, value);
	}

	private static final String keyLastWeatherUpdateTime = "last_weather_update_time";

	/**
	 * Caller-supplied default, as with the location update time.
	 */
	public long getLastWeatherUpdateTime(long defTime) {
		return getLongPref(keyLastWeatherUpdateTime, defTime);

	}

	public void setLastWeatherUpdateTime(long value) {
		setLongPref(keyLastWeatherUpdateTime, value);
	}

	private static final String keyLastFilterVersionReportTime = "last_filter_version_report_time";

	/**
	 * Caller-supplied default.
	 */
	public long getLastFilterVersionReportTime(long defTime) {
		return getLongPref(keyLastFilterVersionReportTime, defTime);

	}

	public void setLastFilterVersionReportTime(long value) {
		setLongPref(keyLastFilterVersionReportTime, value);
	}

	/**
	 * Stores "" rather than removing the entry, so later reads of getFilterListVersion see "" and
	 * not the caller's default.
	 */
	public void clearFilterListVersion() {
		setFilterListVersion("");
	}

	private static final String keyCmVersionDeleteOlderDb = "cm_version_delete_older_db";

	/**
	 * Null is the default.
	 */
	public String getCmVersionDeleteOlderDb() {
		return getStringPref(keyCmVersionDeleteOlderDb, (String)null);
	}

	public void setCmVersionDeleteOlderDb(String value) {
		setStringPref(keyCmVersionDeleteOlderDb, value);
	}
	
	/**
	 * Both "first use" flags default to true and are changed only by their setters.
	 */
	private static final String keyFirstUseJunkStandard = "first_use_junk_standard";
	public void setFirstUseJunkStandard(boolean flag) {
		setBooleanPref(keyFirstUseJunkStandard, flag);
	}
	
	public boolean isFirstUseJunkStandard() {
		return getBooleanPref(keyFirstUseJunkStandard, true);
	}
	
	private static final String keyFirstUseJunkAdvanced = "first_use_junk_advanced";
	public void setFirstUseJunkAdvanced(boolean flag) {
		setBooleanPref(keyFirstUseJunkAdvanced, flag);
	}
	
	public boolean isFirstUseJunkAdvanced() {
		return getBooleanPref(keyFirstUseJunkAdvanced, true);
	}
	
	/**
	 * Public int constants for other code; nothing in this class reads them.
	 */
	public static final int COUNT_ONE_ALT2 = 1;
	public static final int COUNT_TWO_ALT2 = 2;
	public static final int COUNT_THREE = 3;
	public static final int LEVEL_ONE = 1;
	public static final int LEVEL_TWO = 2;
	
	/**
	 * Per-package flag under "fstscan_" plus the package name. isFstScanDone returns true (the
	 * default) until setFstScanDone stores false for that package, so true means the first scan
	 * has not yet been recorded.
	 */
	private static final String prefixFstScan = "fstscan_";
	public void setFstScanDone(String pkg) {
		setBooleanPref(prefixFstScan + pkg, false);
	}
	
	public boolean isFstScanDone(String pkg) {
		return getBooleanPref(prefixFstScan + pkg, true);
	}
	
	
	/**
	 * Same inverted form as the scan flag: true until setFstCleanDone stores false.
	 */
	private static final String prefixFstClean = "fstclean_";
	public void setFstCleanDone(String pkg) {
		setBooleanPref(prefixFstClean + pkg, false);
	}
	
	public boolean isFstCleanDone(String pkg) {
		return getBooleanPref(prefixFstClean + pkg, true);
	}
	
	// Returns true at most once a day and records the time when it does.
	private static final String keyLastRptRemovableSdInfoTime = "last_rpt_removable_sd_info_time";
	public boolean checkRemovableSdInfoReportTime() {
		long currentTime = System.currentTimeMillis();
		boolean result;
		// Uses 24 hours of elapsed time (86,400,000 ms), not a calendar day. The default 0 makes
		// the first call true. If the clock moves backward, the difference is negative and the
		// method returns false until it passes a full day after the stored time.
		if (currentTime - getLongPref(keyLastRptRemovableSdInfoTime, 0L) >= 24 * 60 * 60 * 1000L) {
			setLongPref(keyLastRptRemovableSdInfoTime, currentTime);
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Long time with 0L as the default.
	 */
	private static final String keyLastBatchReportTime = "last_batch_report_time";
	public long getLastBatchReportTime() {
		return getLongPref(keyLastBatchReportTime, 0L);
	}
	
	public void setLastBatchReportTime(long time) {
		setLongPref(keyLastBatchReportTime, time);
	}
	
	/**
	 * The app-watch times below default to -1, which is distinct from any real timestamp.
	 */
	private static final String keyLastRefreshAppWatchTime = "LastRefreshAppWatchTime";
	
	public void setLastRefreshAppWatchTime(long time) {
		setLongPref(keyLastRefreshAppWatchTime, time);
	}
	
	public long getLastRefreshAppWatchTime() {
		return getLongPref(keyLastRefreshAppWatchTime, -1);
	}
	
	
	private static final String keyLastAppWatchWriteTime = "LastAppWatchWriteTime";
	
	public void setLastAppWatchWriteTime(long time) {
		setLongPref(keyLastAppWatchWriteTime, time);
	}
	
	public long getLastAppWatchWriteTime() {
		return getLongPref(keyLastAppWatchWriteTime, -1);
	}
	
	
	private static final String keyMonitorAppUsedStartTimeEx = "MonitorAppUsedStartTimeEx";
	
	public void setMonitorAppUsedStartTimeEx(long time) {
		setLongPref(keyMonitorAppUsedStartTimeEx, time);
	}
	
	public long getMonitorAppUsedStartTimeEx() {
		return getLongPref(keyMonitorAppUsedStartTimeEx, -1);
	}
	
	/**
	 * Per-action entries under "LAST_ACTION_" plus the action name, defaulting to 0.
	 */
	private static final String keyLastActionTime = "LAST_ACTION_";
	
	public long getLastActionTime(String action) {
		return getLongPref(keyLastActionTime + action, 0);
	}
	
	public void setLastActionTime(String action,long time) {
		setLongPref(keyLastActionTime + action, time);
	}
	
	
	/**
	 * The name is passed through hashKey, so the entry is keyed by its digest, not by the name
	 * itself. isDfhhDone returns true until setDfhhDone stores false.
	 */
	private static final String prefixDfhh = "dfhh_";
	public boolean isDfhhDone(String name) {
		return getBooleanPref(prefixDfhh+ hashKey(name), true);
	}
	
	public void setDfhhDone(String name) {
		setBooleanPref(prefixDfhh+ hashKey(name), false);
	}
	
	/**
	 * Same hashed, inverted form as the dfhh flags, under "frdh_".
	 */
	private static final String prefixFrdh = "frdh_";
	public boolean isFrdhDone(String name) {
		return getBooleanPref(prefixFrdh+ hashKey(name), true);
	}
	
	public void setFrdhDone(String name) {
		setBooleanPref(prefixFrdh + hashKey(name), false);
	}
	
	private static final String keyMiscFlag1983 = "1983";
	public boolean isMiscFlag1983() {
		boolean result = false;
		
		// The local flag defaults to true. Once cleared, the method returns false without opening
		// the "misc" file again.
		if (isFlag1983Set()) {
			// Reads key "1983" from a separate SharedPreferences file named "misc", defaulting to
			// true; the same key text is used in both stores.
			result = MobileDubaApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).getBoolean(keyMiscFlag1983, true);
			// Trace: the local flag is true and "misc" holds false, so false is returned and the
			// local flag is cleared for good. If "misc" holds true, true is returned and nothing
			// changes.
			if (!result) {
				clearFlag1983();
			}
		}

		return result;
	}
	
	private boolean isFlag1983Set() {
		return getBooleanPref(keyMiscFlag1983, true);
	}
	
	/**
	 * Only writes false, so after this isMiscFlag1983 stays false.
	 */
	public void clearFlag1983() {
		setBooleanPref(keyMiscFlag1983, false);
	}

	private static final String keyFilterLastUpdateTime = "filter_last_update_time";
	public long getFilterLastUpdateTime() {
		return getLongPref(keyFilterLastUpdateTime, 0L);
	}
	
	public void setFilterLastUpdateTime(long value) {
		setLongPref(keyFilterLastUpdateTime, value);
	}
	
	/**
	 * The key is a literal shared by the getter and the setter; "" is the default.
	 */
	public void setKeyGoWidgets(String value) {
		setStringPref("KEY_GO_WIDGETS", value);
	}
	public String getKeyGoWidgets() {
		return getStringPref("KEY_GO_WIDGETS", "");
	}
	/**
	 * Writes three entries one after another; getTaskClearTime reads only the time.
	 */
	public void setTaskClearInfo(long lastProcessClearTime,String clearMem,int killCount){
		setLongPref("task_cleartime", lastProcessClearTime);
		setStringPref("task_clearmemory", clearMem);
		setIntPref("task_killCount", killCount);
	}
	
	private static final String keyCmOneTapMaker = "cm_onetap_maker";
	public void setCmOneTapMaker(int maker) {
		setIntPref(keyCmOneTapMaker , maker);
	}
	/**
	 * Defaults to 3.
	 */
	public int getCmOneTapMaker() {
		return getIntPref(keyCmOneTapMaker, 3);
	}
	
	
	private static final String keyCmAppManagerShortcutMaker = "cm_app_manager_shortcut_maker";
	public void setCmAppManagerShortcutMaker(int maker) {
		setIntPref(keyCmAppManagerShortcutMaker, maker);
	}
	public int getCmAppManagerShortcutMaker() {
		return getIntPref(keyCmAppManagerShortcutMaker, 0);
	}
	
	/**
	 * True only when the tip has not been shown, the shortcut maker is 0 (also the default) and
	 * the operation flag has been set. Trace: on a fresh install the operation flag is false, so
	 * the result is false until setCmAppManagerOper runs.
	 */
	public boolean shouldShowAppManagerShortcut() {
		return (!isCmAppManagerShortcutTiped()) && (getCmAppManagerShortcutMaker() == 0) && isCmAppManagerOper();
	}
	
	/**
	 * Only ever set to true, so the shortcut tip is shown at most until it is marked.
	 */
	private static final String keyCmAppManagerShortcutTiped = "cm_app_manager_shortcut_tiped";
	public void setCmAppManagerShortcutTiped() {
		setBooleanPref(keyCmAppManagerShortcutTiped, true);
	}
	private boolean isCmAppManagerShortcutTiped() {
		return getBooleanPref(keyCmAppManagerShortcutTiped, false);
	}
	
	private static final String keyCmAppManagerOper = "cm_app_manager_oper";
	public void setCmAppManagerOper() {
		setBooleanPref(keyCmAppManagerOper, true);
	}
	public boolean isCmAppManagerOper() {
		return getBooleanPref(keyCmAppManagerOper, false);
	}
	
	/**
	 * Reads the time stored by setTaskClearInfo, defaulting to 0.
	 */
	public long getTaskClearTime(){
		return getLongPref("task_cleartime", 0);
	}
	
	private static final String keyCmFirstInstallTime = "cm_first_install_time";
	public void setCmFirstInstallTime(long time) {
		setLongPref(keyCmFirstInstallTime, time);
	}
	public long getCmFirstInstallTime() {
		return getLongPref(keyCmFirstInstallTime, 0L);
	}
	
	
	/**
	 * Defaults to "{}", the text of an empty JSON object, so a parser gets a valid empty object
	 * before any history is saved.
	 */
	private static final String keyJunkCleanHistoryData = "junk_clean_history_data";
	public String getJunkCleanHistoryData() {
		return getStringPref(keyJunkCleanHistoryData, "{}");
	}
	
	public void setJunkCleanHistoryData(String value) {
		setStringPref(keyJunkCleanHistoryData, value);
	}
	
	private static final String keyCmLastUpdateUserAppsDescription = "cm_last_update_user_apps_description";
	public long getCmLastUpdateUserAppsDescription() {
		return getLongPref(keyCmLastUpdateUserAppsDescription, 0L);
	}
	
	public void setCmLastUpdateUserAppsDescription(long time) {
		setLongPref(keyCmLastUpdateUserAppsDescription, time);
	}
	
	/**
	 * One flag per package name, false until setShowNotificationForAppFrequence stores true.
	 */
	private static final String prefixCmShowNotificationForApp = "cm_show_notification_for_app_frequence_";
	
	public boolean isShowNotificationForAppFrequence(String packageName) {
		return getBooleanPref(prefixCmShowNotificationForApp + packageName, false);
	}
	
	public void setShowNotificationForAppFrequence(String packageName) {
		setBooleanPref(prefixCmShowNotificationForApp + packageName, true);
	}
	/**
	 * Long time with 0L as the default.
	 */
	private static final String keyCmLastResidualToApp = "cm_last_residual_to_app";
	
	public long getCmLastResidualToApp() {
		return getLongPref(keyCmLastResidualToApp, 0L);
	}
	
	public void setCmLastResidualToApp(long time) {
		setLongPref(keyCmLastResidualToApp, time);
	}
	/**
	 * Defaults to false.
	 */
	private static final String keyCmFloatWindowFirstShow = "cm_float_window_first_show";
	
	public boolean isCmFloatWindowFirstShow() {
		return getBooleanPref(keyCmFloatWindowFirstShow, false);
	}
	
	public void setCmFloatWindowFirstShow(boolean value) {
		setBooleanPref(keyCmFloatWindowFirstShow, value);
	}
	
	/**
	 * Defaults to true; setCmIsFirstInAppManager can only store false.
	 */
	private static final String keyCmIsFirstInAppManager = "cm_is_first_in_appmanager";
	public boolean isCmIsFirstInAppManager() {
		return getBooleanPref(keyCmIsFirstInAppManager, true);
	}
	
	public void setCmIsFirstInAppManager() {
		setBooleanPref(keyCmIsFirstInAppManager, false);
	}
	
	private static final String keyCmIsFirstShowFrequenceNotification = "cm_is_first_show_frequence_notification";
	
	public boolean isCmIsFirstShowFrequenceNotification() {
		return getBooleanPref(keyCmIsFirstShowFrequenceNotification, true);
	}
	
	public void setCmIsFirstShowFrequenceNotification() {
		setBooleanPref(keyCmIsFirstShowFrequenceNotification, false);
	}
	
	/**
	 * Long time with 0L as the default.
	 */
	private static final String keyCmLastUnUninstallAppFromRecommend = "cm_last_un_uninstall_app_from_recommand_activity";
	
	public void setCmLastUnUninstallAppFromRecommend(long value) {
		setLongPref(keyCmLastUnUninstallAppFromRecommend, value);
	}
	
	public long getCmLastUnUninstallAppFromRecommend() {
		return getLongPref(keyCmLastUnUninstallAppFromRecommend, 0L);
	}
	
	private static final String keyLastMemCpuReportTime = "last_mem_cpu_report_time";
	public void setLastMemCpuReportTime(long time) {
		setLongPref(keyLastMemCpuReportTime, time);
	}
	
	public long getLastMemCpuReportTime() {
		return getLongPref(keyLastMemCpuReportTime, 0L);
	}

	public boolean isWithinOneWeekOfInstall() {
		long current = System.currentTimeMillis();
		ServiceConfigManager config = ServiceConfigManager.getInstance(sContext);
		// One week is 604,800,000 ms.
		long oneWeekTime = 1000l * 60l * 60l * 24l * 7l;
		// With no install time stored the default 0 gives a huge difference and false. An install
		// time in the future gives a negative difference and true. getInstance(sContext) needs
		// sContext already set by an earlier getInstance call.
		return current - config.getCmFirstInstallTime() <= oneWeekTime;
	}


	private static final String keyCrashSoReported = "crash_so_reported";
	public void setCrashSoReported(boolean flag) {
		setBooleanPref(keyCrashSoReported, flag);
	}
	
	public boolean isCrashSoReported() {
		return getBooleanPref(keyCrashSoReported, false);
	}
	
	
	/**
	 * One switch per numeric id under "notification_switch_" plus the id, defaulting to true.
	 */
	private static final String keyNotificationSwitch = "notification_switch_";
	public boolean isNotificationSwitch(int id) {
		return getBooleanPref(keyNotificationSwitch + id, true);
	}
	public void setNotificationSwitch(int id,boolean value) {
		setBooleanPref(keyNotificationSwitch + id, value);
	}
	
	/**
	 * Defaults to true.
	 */
	private static final String keyFestivalRequest = "festival_request";
	public boolean isFestivalRequest() {
		return getBooleanPref(keyFestivalRequest,true);
	}
	public void setFestivalRequest(boolean value) {
		setBooleanPref(keyFestivalRequest, value);
	}
	
	private static final String keyCmAppNoUseNotify = "cm_app_no_use_notify";
	public boolean isCmAppNoUseNotify() {
		return getBooleanPref(keyCmAppNoUseNotify, true);
	}
	public void setCmAppNoUseNotify(boolean value) {
		setBooleanPref(keyCmAppNoUseNotify, value);
	}
	
	/**
	 * Hashed, inverted flag like dfhh: true until setMrfpDone runs for that bucket.
	 */
	private static final String prefixMrfp = "mrfp_";
	public boolean isMrfpDone(String bucket) {
		return getBooleanPref(prefixMrfp + hashKey(bucket),true);
	}
	public void setMrfpDone(String bucket) {
		setBooleanPref(prefixMrfp + hashKey(bucket),false);
	}
	
	/**
	 * Builds the key from Md5Util over the decimal hashCode followed by the key. Trace: for "ab"
	 * the hashCode is 3105, so the digest is taken of "3105ab". If the digest is null or empty,
	 * the key falls back to "3105". Changing this scheme orphans every flag stored through it, and
	 * a null key throws NullPointerException.
	 */
	private String hashKey(String key) {
		int prefix = key.hashCode();
		String hashedKeyByMd5 = Md5Util.md5String(Integer.toString(prefix) + key);
		return TextUtils.isEmpty(hashedKeyByMd5) ? Integer.toString(prefix) : hashedKeyByMd5;
	}

	/**
	 * String value with "" as the default.
	 */
	private static final String keyCmRecommandGameUninstallTimes = "cm_recommand_game_uninstall_times";
	public void setCmRecommandGameUninstallTimes(String value) {
		setStringPref(keyCmRecommandGameUninstallTimes,value);
	}
	
	public String getCmRecommandGameUninstallTimes() {
		return getStringPref(keyCmRecommandGameUninstallTimes, "");
	}
	
	/**
	 * Defaults to true; clearNewGameBoost can only store false.
	 */
	private static final String keyNewGameBoost = "new_game_boost";
	public boolean isNewGameBoost() {
		return getBooleanPref(keyNewGameBoost, true);
	}
	public void clearNewGameBoost() {
		setBooleanPref(keyNewGameBoost, false);
	}
	
	
	
	/**
	 * Defaults to true.
	 */
	private static final String keyGameGridUpdate = "game_grid_update";
	public boolean isGameGridUpdate() {
		return getBooleanPref(keyGameGridUpdate, true);
	}
	public void setGameGridUpdate(boolean value) {
		setBooleanPref(keyGameGridUpdate, value);
	}
	private static final String keyOneTapRecomLastCleanTime = "one_tap_recom_last_clean_time";
	public void setOneTapRecomLastCleanTime(long time) {
		setLongPref(keyOneTapRecomLastCleanTime,time);
	}
	public long getOneTapRecomLastCleanTime() {
		// Uses the current time as the default, so an unset value looks like a clean that just
		// happened.
		return getLongPref(keyOneTapRecomLastCleanTime, System.currentTimeMillis());
	}
	private static final String keyOneTapRecomLastClickType = "one_tap_recom_last_clicK_type";
	public void setOneTapRecomLastClickType(String type) {
		setStringPref(keyOneTapRecomLastClickType,type);
	}
	/**
	 * "" when unset.
	 */
	public String getOneTapRecomLastClickType() {
		return getStringPref(keyOneTapRecomLastClickType,"");
	}

	/**
	 * Only ever set to true.
	 */
	private static final String keyProcessAdvanceBoostEnter = "process_advance_boost_enter";
	public void setProcessAdvanceBoostEnter() {
		setBooleanPref(keyProcessAdvanceBoostEnter, true);
	}
	public boolean isProcessAdvanceBoostEnter() {
		return getBooleanPref(keyProcessAdvanceBoostEnter,false);
	}
	
	private static final String keyProcessAdvanceBoostRecommendTime = "process_advance_boost_recommend_time";
	public void setProcessAdvanceBoostRecommendTime() {
		setLongPref(keyProcessAdvanceBoostRecommendTime,System.currentTimeMillis());
	}
	public boolean shouldShowProcessAdvanceBoostRecommend() {
		long lastTime = getLongPref(keyProcessAdvanceBoostRecommendTime, 0L);
		// Same 24-hour window as the removable SD report, but this only reads;
		// setProcessAdvanceBoostRecommendTime starts a new window. The 0L default makes it true
		// until first recorded.
		return System.currentTimeMillis() - lastTime >= 24 * 60 * 60 * 1000L; 
	}
	
	private static final String keyProcessAdvanceDisableTipsShow = "process_advance_disable_tips_show";
	public void setProcessAdvanceDisableTipsShow() {
		setBooleanPref(keyProcessAdvanceDisableTipsShow, true);
	}
	public boolean isProcessAdvanceDisableTipsShow() {
		return getBooleanPref(keyProcessAdvanceDisableTipsShow,false);
	}
	
	private static final String keyProcessFirstGameToastTime = "process_first_game_toast_time";
	public void setProcessFirstGameToastTime() {
		setLongPref(keyProcessFirstGameToastTime,System.currentTimeMillis());
	}
	public long getProcessFirstGameToastTime() {
		return getLongPref(keyProcessFirstGameToastTime,0L);
	}
	
	private static final String keyProcessGameToastDay = "process_game_toast_day";
	/**
	 * Defaults to 2.
	 */
	public int getProcessGameToastDay() {
		return getIntPref(keyProcessGameToastDay,2);
	}
	public void setProcessGameToastDay(int day) {
		setIntPref(keyProcessGameToastDay, day);
	}
	
	private static final String keyGameBoosted = "is_game_boosted";
	public boolean isGameBoosted() {
		return getBooleanPref(keyGameBoosted,false);
	}
	public void setGameBoosted(boolean value) {
		// The boosted flag is written first. Setting true also clears the load-unboosted-game
		// flag; setting false resets the boosted game count to 0.
		setBooleanPref(keyGameBoosted, value);
		if (value) {
			setGameBoostLoadUnboostGame(false);
		} else {
			setGameBoxBoostedGameCount(0);
		}
	}
	
	private static final String keyGameBoostLoadUnboostGame = "game_boost_load_unboost_game";
	public void setGameBoostLoadUnboostGame(boolean value) {
		setBooleanPref(keyGameBoostLoadUnboostGame, value);
	}
	public boolean isGameBoostLoadUnboostGame() {
		// Defaults to true; setGameBoosted(true) switches it to false.
		return getBooleanPref(keyGameBoostLoadUnboostGame,true);
	}
	
	private static final String keyGameBoostDialogShow = "game_boost_dialog_show";
	public void setGameBoostDialogShow(boolean value) {
		setBooleanPref(keyGameBoostDialogShow, value);
	}
	public boolean isGameBoostDialogShow() {
		// Defaults to true.
		return getBooleanPref(keyGameBoostDialogShow,true);
	}
	
	private static final String keyGameBoostDialogShowCount = "game_boost_dialog_show_count";
	public void setGameBoostDialogShowCount(int count) {
		setIntPref(keyGameBoostDialogShowCount, count);
	}
	public int getGameBoostDialogShowCount() {
		return getIntPref(keyGameBoostDialogShowCount,0);
	}
	
	private static final String keyGameBoostDialogShowTime = "game_boost_dialog_show_time";
	public void setGameBoostDialogShowTime(long time) {
		setLongPref(keyGameBoostDialogShowTime,time);
	}
	public long getGameBoostDialogShowTime() {
		// The default is the current time, so an unset value reads as "just shown".
		return getLongPref(keyGameBoostDialogShowTime,System.currentTimeMillis());
	}
	
	private static final String keyGameBoostGuideTipsShowCount = "game_boost_guide_tips_show_count";
	public void setGameBoostGuideTipsShowCount(int count) {
		setIntPref(keyGameBoostGuideTipsShowCount, count);
	}
	public int getGameBoostGuideTipsShowCount() {
		return getIntPref(keyGameBoostGuideTipsShowCount,0);
	}
	
	private static final String keyGameBoostGuideTipsShowTime = "game_boost_guide_tips_show_time";
	public void setGameBoostGuideTipsShowTime(long time) {
		setLongPref(keyGameBoostGuideTipsShowTime,time);
	}
	public long getGameBoostGuideTipsShowTime() {
		// Same current-time default as the dialog show time.
		return getLongPref(keyGameBoostGuideTipsShowTime,System.currentTimeMillis());
		
	}
	
	private static final String keyCmNextRecommandGameUninstallTime = "cm_next_recommand_game_uninstall_time";
	public void setCmNextRecommandGameUninstallTime(long time) {
		setLongPref(keyCmNextRecommandGameUninstallTime, time);
	}
	/**
	 * Long time with 0L as the default.
	 */
	public long getCmNextRecommandGameUninstallTime() {
		return getLongPref(keyCmNextRecommandGameUninstallTime, 0L);
	}
	
	private static final String keyAFSIASS = "a_f_s_i_a_s_s";
	public void setAFSIASS() {
		setBooleanPref(keyAFSIASS, true);
	}
	/**
	 * Defaults to false and only setAFSIASS (which stores true) changes it here.
	 */
	public boolean isAFSIASS() {
		return getBooleanPref(keyAFSIASS,false);
	}
	
	/**
	 * One time per package under "alert_app_next_show_time_" plus the package name, defaulting to
	 * 0.
	 */
	private static final String prefixAlertAppNextShowTime = "alert_app_next_show_time_";
	public void setAlertAppNextShowTime(String pkg, long time) {
		setLongPref(prefixAlertAppNextShowTime + pkg, time);
	}
	public long getAlertAppNextShowTime(String pkg) {
		return getLongPref(prefixAlertAppNextShowTime + pkg, 0);
	}
	
	public void clearAlertAppNextShowTime(String pkg) {
		// Stores -1, which isAlertAppDue treats as due.
		setAlertAppNextShowTime(pkg, -1);
	}
	
	public boolean isAlertAppDue(String pkg) {
		long time = getAlertAppNextShowTime(pkg);
		// True when the stored time is -1 or lies in the future. An unset entry (0) is neither, so
		// it gives false. Trace: now+1000 gives true; now-1000 gives false.
		return -1 ==  time  || time > System.currentTimeMillis();
	}
	
	private static final String keyFestivalRateUs = "festival_rate_us";
	/**
	 * Int value with 0 as the default.
	 */
	public void setFestivalRateUs(int value) {
		setIntPref(keyFestivalRateUs, value);
	}
	
	public int getFestivalRateUs() {
		return getIntPref(keyFestivalRateUs, 0);
	}
	
	private static final String keyRecentCrashTimeOne = "recent_crash_time_one";
	private static final String keyRecentCrashTimeTwo = "recent_crash_time_two";
	private static final String keyRecentCrashTimeThree = "recent_crash_time_three";
	
	// Keeps the three most recent crash times by overwriting the oldest slot.
	public void recordCrashTime(long time) {
		long timeOne = getLongPref(keyRecentCrashTimeOne, 0L);
		long timeTwo = getLongPref(keyRecentCrashTimeTwo, 0L);
		long timeThree = getLongPref(keyRecentCrashTimeThree, 0L);
		// Picks the slot with the smallest stored time; ties go to slot one, then slot two. Trace
		// from empty: the first crash fills one, the second fills two (0 is smallest), the third
		// fills three, and the fourth replaces one because it is now the oldest.
		if (timeOne <= timeTwo && timeOne <= timeThree) {
			setLongPref(keyRecentCrashTimeOne, time);
		} else if (timeTwo <= timeOne && timeTwo <= timeThree) {
			setLongPref(keyRecentCrashTimeTwo, time);
		} else {
			setLongPref(keyRecentCrashTimeThree, time);
		}
	}
	
	public boolean hasCrashWithinOneDay() {
		long currentTime = System.currentTimeMillis();
		// True if any slot is within 24 hours. Empty slots hold 0 and so never count, while a time
		// in the future gives a negative difference and does count.
		return currentTime - getLongPref(keyRecentCrashTimeOne, 0L) <= 24 * 60 * 60 * 1000L
				|| currentTime - getLongPref(keyRecentCrashTimeTwo, 0L) <= 24 * 60 * 60 * 1000L
				|| currentTime - getLongPref(keyRecentCrashTimeThree, 0L) <= 24 * 60 * 60 * 1000L;
	}
	
	public boolean hasThreeCrashesWithinOneWeek() {
		long currentTime = System.currentTimeMillis();
		long timeOne = getLongPref(keyRecentCrashTimeOne, 0L);
		long timeTwo = getLongPref(keyRecentCrashTimeTwo, 0L);
		long timeThree = getLongPref(keyRecentCrashTimeThree, 0L);
		// All three slots must be within 7 days (604,800,000 ms), so with fewer than three crashes
		// recorded the 0 in an empty slot makes this false.
		return currentTime - timeOne <= 7 * 24 * 60 * 60 * 1000L && currentTime - timeTwo <= 7 * 24 * 60 * 60 * 1000L
				&& currentTime - timeThree <= 7 * 24 * 60 * 60 * 1000L;
	}
	
	/**
	 * Defaults to false.
	 */
	private static final String keyReportedNonMarketFlag = "reported_non_market_flag";
	public boolean isReportedNonMarketFlag() {
		return getBooleanPref(keyReportedNonMarketFlag, false);
	}
	
	public void setReportedNonMarketFlag(boolean value) {
		setBooleanPref(keyReportedNonMarketFlag, value);
	}
	
	private static final String keyGameboxShortcutAdded = "gamebox_shortcut_added";
	public void setGameboxShortcutAdded(boolean value) {
		setBooleanPref(keyGameboxShortcutAdded, value);
	}
	
	public boolean isGameboxShortcutAdded() {
		return getBooleanPref(keyGameboxShortcutAdded, false);
	}
	
	/**
	 * Defaults to false.
	 */
	private static final String keyIgnorePromotionDuba = "ignore_promotion_duba";
	public void setIgnorePromotionDuba(boolean value) {
		setBooleanPref(keyIgnorePromotionDuba, value);
	}
	public boolean isIgnorePromotionDuba() {
		return getBooleanPref(keyIgnorePromotionDuba,false);
	}
	
	/**
	 * Defaults to true; setFirstUsePhotoGridDone stores false.
	 */
	private static final String keyFirstUsePhotoGrid = "first_use_photo_grid";
	public void setFirstUsePhotoGridDone() {
		setBooleanPref(keyFirstUsePhotoGrid, false);
	}
	
	public boolean isFirstUsePhotoGrid() {
		return getBooleanPref(keyFirstUsePhotoGrid, true);
	}
	
	/**
	 * Defaults to true; the Done setter stores false.
	 */
	private static final String keyFreezeFirstHasNoCouldStopped = "freeze_first_has_no_could_stopped";
	public boolean isFreezeFirstHasNoCouldStopped() {
		return getBooleanPref(keyFreezeFirstHasNoCouldStopped, true);
	}
	
	public void setFreezeFirstHasNoCouldStoppedDone() {
		setBooleanPref(keyFreezeFirstHasNoCouldStopped, false);
	}
	
	private static final String keyNewAppToUninstallFlag = "new_app_to_uninstall_flag";
	public void setNewAppToUninstallFlag(boolean value) {
		setBooleanPref(keyNewAppToUninstallFlag, value);
	}
	
	public boolean isNewAppToUninstallFlag() {
		return getBooleanPref(keyNewAppToUninstallFlag, false);
	}
	
	/**
	 * Stores the current time; the getter defaults to 0L.
	 */
	private static final String keyNewAppToUninstallFlagLastTime = "new_app_to_uninstall_flag_last_time";
	public long getNewAppToUninstallFlagLastTime() {
		return getLongPref(keyNewAppToUninstallFlagLastTime, 0L);
	}
	
	public void setNewAppToUninstallFlagLastTime() {
		setLongPref(keyNewAppToUninstallFlagLastTime, System.currentTimeMillis());
	}
	
	/**
	 * Defaults to true until setFreezeFirstUseAppFunctionDone stores false.
	 */
	private static final String keyFreezeFirstUseAppFunction = "freeze_first_use_app_function";
	public boolean isFreezeFirstUseAppFunction() {
		return getBooleanPref(keyFreezeFirstUseAppFunction, true);
	}
	
	public void setFreezeFirstUseAppFunctionDone() {
		setBooleanPref(keyFreezeFirstUseAppFunction, false);
	}
	
	
	/**
	 * Defaults to true.
	 */
	private static final String keyCmSecurityInstallMonitorEnable = "cm_security_install_monitor_enable";
	public boolean isCmSecurityInstallMonitorEnable() {
		return getBooleanPref(keyCmSecurityInstallMonitorEnable,true);
	}
	
	private static final String keySecurityDealedMalwareNum = "security_dealed_malware_num";
	public void incrementSecurityDealedMalwareNum() {
		// Reads the count and writes it plus one; resetSecurityDealedMalwareNum writes 0.
		setIntPref(keySecurityDealedMalwareNum, getSecurityDealedMalwareNum() + 1);
	}
	
	public int getSecurityDealedMalwareNum() {
		return getIntPref(keySecurityDealedMalwareNum, 0);
	}
	
	public void resetSecurityDealedMalwareNum() {
		setIntPref(keySecurityDealedMalwareNum, 0);
	}
	
	public void setCmSecurityInstallMonitorEnable(boolean value) {
		setBooleanPref(keyCmSecurityInstallMonitorEnable, value);
	}
	
	/**
	 * Defaults to false.
	 */
	private static final String keyCmSecuritySafeBrowsingEnable = "cm_security_safe_browsing_enable";
	public boolean isCmSecuritySafeBrowsingEnable() {
		return getBooleanPref(keyCmSecuritySafeBrowsingEnable,false);
	}
	
	public void setCmSecuritySafeBrowsingEnable(boolean value) {
		setBooleanPref(keyCmSecuritySafeBrowsingEnable, value);
	}
	
	/**
	 * A time value, 0L when unset.
	 */
	private static final String keyCmSecuritySafeBrowsingTips = "cm_security_safe_browsing_tips";
	public long getCmSecuritySafeBrowsingTips() {
		return getLongPref(keyCmSecuritySafeBrowsingTips, 0L);
	}
	
	public void setCmSecuritySafeBrowsingTips(long time) {
		setLongPref(keyCmSecuritySafeBrowsingTips, time);
	}
	
	/**
	 * The two dialog flags default to false.
	 */
	private static final String keyCmSecuritySysProtectionDlg1 = "cm_security_sys_protection_dlg1";
	public boolean isCmSecuritySysProtectionDlg1() {
		return getBooleanPref(keyCmSecuritySysProtectionDlg1, false);
	}
	
	public void setCmSecuritySysProtectionDlg1(boolean value) {
		setBooleanPref(keyCmSecuritySysProtectionDlg1, value);
	}
	
	private static final String keyCmSecuritySysProtectionDlg2 = "cm_security_sys_protection_dlg2";
	public boolean isCmSecuritySysProtectionDlg2() {
		return getBooleanPref(keyCmSecuritySysProtectionDlg2,false);
	}
	
	public void setCmSecuritySysProtectionDlg2(boolean value) {
		setBooleanPref(keyCmSecuritySysProtectionDlg2, value);
	}
	
	/**
	 * Only ever set to true.
	 */
	private static final String keyCmNextRecommandGameUninstallDialog = "cm_next_recommand_game_uninstall_dialog";
	public boolean isCmNextRecommandGameUninstallDialog() {
		return getBooleanPref(keyCmNextRecommandGameUninstallDialog, false);
	}
	
	public void setCmNextRecommandGameUninstallDialog() {
		setBooleanPref(keyCmNextRecommandGameUninstallDialog, true);
	}
	
	private static final String keyAppManagerLastOpenTime = "APPMANAGER_LAST_OPEN_TIME";
	/**
	 * Stores the current time; 0L before the first call.
	 */
	public void setAppManagerLastOpenTime() {
		setLongPref(keyAppManagerLastOpenTime, System.currentTimeMillis());
	}
	
	public long getAppManagerLastOpenTime() {
		return getLongPref(keyAppManagerLastOpenTime, 0L);
	}
	private static final String keyAppManagerHasReddot = "APPMANAGER_HAS_REDDOT";
	/**
	 * Defaults to false.
	 */
	public void setAppManagerHasReddot(boolean value) {
		setBooleanPref(keyAppManagerHasReddot, value);
	}
	
	public boolean isAppManagerHasReddot() {
		return getBooleanPref(keyAppManagerHasReddot,false);
	}
	
	private static final String keyAppManagerLastUnusedReddot = "APPMANAGER_LAST_UNUSED_REDDOT";
	/**
	 * Stores the current time; 0L before the first call.
	 */
	public void setAppManagerLastUnusedReddot() {
		setLongPref(keyAppManagerLastUnusedReddot, System.currentTimeMillis());
	}
	
	public long getAppManagerLastUnusedReddot() {
		return getLongPref(keyAppManagerLastUnusedReddot, 0L);
	}
	/**
	 * Defaults to true.
	 */
	private static final String keyCmCoverFirstUsage = "cm_cover_first_usage";
	public void setCmCoverFirstUsage(boolean value) {
		setBooleanPref(keyCmCoverFirstUsage, value);
	}
	
	public boolean isCmCoverFirstUsage() {
		return getBooleanPref(keyCmCoverFirstUsage, true);
	}
	
	
	/**
	 * Defaults to true.
	 */
	private static final String keySecurityPrivacyCleaningGuide = "security_privacy_cleaning_guide";
	public boolean isSecurityPrivacyCleaningGuide() {
		return getBooleanPref(keySecurityPrivacyCleaningGuide, true);
	}
	
	public void setSecurityPrivacyCleaningGuide(boolean value) {
		setBooleanPref(keySecurityPrivacyCleaningGuide, value);
	}
	
	
	/**
	 * Defaults to false.
	 */
	private static final String keySecurityTimewallGuide = "security_timewall_guide";
	public boolean isSecurityTimewallGuide() {
		return getBooleanPref(keySecurityTimewallGuide, false);
	}
	
	public void setSecurityTimewallGuide(boolean value) {
		setBooleanPref(keySecurityTimewallGuide, value);
	}
	
	/**
	 * Defaults to true.
	 */
	private static final String keySecurityFirstScan = "security_first_scan";
	public boolean isSecurityFirstScan() {
		return getBooleanPref(keySecurityFirstScan, true);
	}
	
	public void setSecurityFirstScan(boolean value) {
		setBooleanPref(keySecurityFirstScan, value);
	}
	
	
	/**
	 * Defaults to -1, which cannot be a real size.
	 */
	private static final String keyCmStdJunkSize = "cm_std_junk_size";
	public long getCmStdJunkSize(){
		return getLongPref(keyCmStdJunkSize, -1);
	}
	
	public void setCmStdJunkSize(long value) {
		setLongPref(keyCmStdJunkSize, value);
	}
	
	/**
	 * String list with "" as the default; the format is set by callers.
	 */
	private static final String keySecurityMalwarePkgList = "security_malware_pkg_list";
	public void setSecurityMalwarePkgList(String list) {
		setStringPref(keySecurityMalwarePkgList,list);
	}
	
	public String getSecurityMalwarePkgList() {
		return getStringPref(keySecurityMalwarePkgList,"");
	}
	
	/**
	 * Current and previous version codes are separate int entries, each defaulting to 0.
	 */
	private static final String keyAppVerCodeCurrent = "AppVerCode_current";
	public void setAppVerCodeCurrent(int code) {
		setIntPref(keyAppVerCodeCurrent, code);
	}
	
	public int getAppVerCodeCurrent() {
		return getIntPref(keyAppVerCodeCurrent, 0);
	}
	
	private static final String keyAppVerCodePrevious = "AppVerCode_previous";
	public void setAppVerCodePrevious(int code) {
		setIntPref(keyAppVerCodePrevious, code);
	}
	
	public int getAppVerCodePrevious() {
		return getIntPref(keyAppVerCodePrevious, 0);
	}
	
	/**
	 * String with "" as the default.
	 */
	private static final String keyAppVerCodeList = "AppVerCode_list";
	public void setAppVerCodeList(String code) {
		setStringPref(keyAppVerCodeList,code);
	}
	
	public String getAppVerCodeList() {
		return getStringPref(keyAppVerCodeList,"");
	}
	
	/**
	 * Defaults to false; the stored key text is "AppVerCode_insted_lower_42".
	 */
	private static final String keyAppVerCodeInsteadLower42 = "AppVerCode_insted_lower_42";
	public void setAppVerCodeInsteadLower42(boolean yes) {
		setBooleanPref(keyAppVerCodeInsteadLower42,yes);
	}
	
	public boolean isAppVerCodeInsteadLower42() {
		return getBooleanPref(keyAppVerCodeInsteadLower42, false);
	}
	

	
	/**
	 * Defaults to false.
	 */
	private static final String keyCmSecurityScanHeuristicEnable = "cm_security_scan_heuristic_enable";
	public boolean isCmSecurityScanHeuristicEnable() {
		return getBooleanPref(keyCmSecurityScanHeuristicEnable,false);
	}
	public void setCmSecurityScanHeuristicEnable(boolean yes) {
		setBooleanPref(keyCmSecurityScanHeuristicEnable,yes);
	}
	
	private static final String keyCmSecurityJaldanoDataVersion = "cm_security_jaldano_data_version";
	public String getCmSecurityJaldanoDataVersion() {
		return getStringPref(keyCmSecurityJaldanoDataVersion, "1.0.0.0");
	}
	
	public void setCmSecurityJaldanoDataVersion(String version) {
		setStringPref(keyCmSecurityJaldanoDataVersion, version);
	}
	
	/**
	 * Long time with 0L as the default.
	 */
	private static final String keyCmSecurityLastSdScanTime = "cm_security_last_sd_scan_time";
	
	public long getCmSecurityLastSdScanTime() {
		return getLongPref(keyCmSecurityLastSdScanTime, 0L);
	}
	
	public void setCmSecurityLastSdScanTime(long time) {
		setLongPref(keyCmSecurityLastSdScanTime, time);
	}
	
	private static final String keyCmSecurityFirstEnterTimewallTime = "cm_security_first_enter_timewall_time";
	public long getCmSecurityFirstEnterTimewallTime() {
		return getLongPref(keyCmSecurityFirstEnterTimewallTime, 0L);
	}
	
	public void initCmSecurityFirstEnterTimewallTime() {
		// Writes only while the stored time is 0, so the first call fixes the time and later calls
		// leave it.
		if (0 == getCmSecurityFirstEnterTimewallTime()) {
			setLongPref(keyCmSecurityFirstEnterTimewallTime, System.currentTimeMillis());
		}
	}

	
	
	/**
	 * Long time with 0L as the default.
	 */
	private static final String keyLastGameLaunchReportTime = "last_game_launch_report_time";
	public void setLastGameLaunchReportTime(long value) {
		setLongPref(keyLastGameLaunchReportTime, value);
	}
	public long getLastGameLaunchReportTime() {
		return getLongPref(keyLastGameLaunchReportTime, 0L);
	}
	
	private static final String keyGamePrescanState = "gameprescan_state";
	
	public boolean isGamePrescanDone() {
		// Stored as an int; only exactly 1 counts as done, and setGamePrescanDone writes 1.
		return getIntPref(keyGamePrescanState, 0) == 1;
	}
	
	public void setGamePrescanDone() {
		setIntPref(keyGamePrescanState, 1);

	}

	
	/**
	 * Defaults to true until setGameboxFirstOpenDone stores false.
	 */
	private static final String keyGameboxFirstOpen = "gamebox_first_open";
	public void setGameboxFirstOpenDone() {
		setBooleanPref(keyGameboxFirstOpen, false);
	}
	
	public boolean isGameboxFirstOpen() {
		return getBooleanPref(keyGameboxFirstOpen, true);
	}
	
	/**
	 * Defaults to false.
	 */
	private static final String keyLockPatternState = "lock_pattern_state";
	public boolean isLockPatternState(){
		return getBooleanPref(keyLockPatternState, false);
	}
	
	public void setLockPatternState(boolean state){
		setBooleanPref(keyLockPatternState, state);
	}
	
	private static final String keyGameBoxBoostedGameCount = "game_box_boosted_game_count";
	public void setGameBoxBoostedGameCount(int value) {
		// Negative values are stored as 0, so the count never goes below zero; for example -3
		// stores 0.
		setIntPref(keyGameBoxBoostedGameCount, value < 0 ? 0 : value);
	}
	public int getGameBoxBoostedGameCount() {
		return getIntPref(keyGameBoxBoostedGameCount, 0);
	}
	
	/**
	 * Defaults to false.
	 */
	private static final String keyFirstShowStorageInsufficientDialog = "isFirstShowStorageInsufficientDialog";
	public boolean isFirstShowStorageInsufficientDialog() {
		return getBooleanPref(keyFirstShowStorageInsufficientDialog, false);
	}
	
	public void setFirstShowStorageInsufficientDialog(boolean value) {
		setBooleanPref(keyFirstShowStorageInsufficientDialog, value);
	}
	
	/**
	 * Defaults to true; the stored key text is "isFirstEnterAndScanFinsh".
	 */
	private static final String keyFirstEnterAndScanFinish = "isFirstEnterAndScanFinsh";
	public boolean isFirstEnterAndScanFinish() {
		return getBooleanPref(keyFirstEnterAndScanFinish, true);
	}
	
	public void setFirstEnterAndScanFinish(boolean value) {
		setBooleanPref(keyFirstEnterAndScanFinish, value);
	}
	
	/**
	 * Public prefix constant; nothing in this class builds keys from it.
	 */
	public static final String keyFixLauncherPrefix = "fixlauncher_";

	
	/**
	 * Defaults to true.
	 */
	private static final String keyRubbishScanBigFile = "rubbish_scan_big_file";
	public void setRubbishScanBigFile(boolean value) {
		setBooleanPref(keyRubbishScanBigFile, value);
	}
	
	public boolean isRubbishScanBigFile() {
		return getBooleanPref(keyRubbishScanBigFile, true);
	}
	
	/**
	 * Defaults to false.
	 */
	private static final String keyLocationUseAuto = "location_use_auto";
	public boolean isLocationUseAuto() {
		return getBooleanPref(keyLocationUseAuto, false);
	}
	
	public void setLocationUseAuto(boolean value) {
		setBooleanPref(keyLocationUseAuto, value);
	}
	
	public boolean isRubbishFilterTypeSet(int bitIndex) {
		int mask = getRubbishBigFilterTypeMask();
		
		// Tests one bit of the stored mask. Trace: mask 5 (binary 101) gives true for index 2 and
		// false for index 1. Java shifts an int by the index mod 32, so index 32 tests bit 0.
		return 0 != (mask & (1 << bitIndex));
	}
	
	public void setRubbishFilterTypeBit(int bitIndex, boolean set) {
		int mask = getRubbishBigFilterTypeMask();
		
		// Reads, changes one bit and writes the whole mask back. Trace: mask 5 with bit 1 set
		// gives 7; mask 5 with bit 0 cleared gives 4.
		if (set) {
			mask |= (1 << bitIndex);
		} else {
			mask &= ~(1 << bitIndex);
		}
		
		setRubbishBigFilterTypeMask(mask);
	}
	
	private static final String keyRubbishBigFilterTypeMask = "rubbish_big_filter_type_mask";
	/**
	 * The mask defaults to 0, so every bit reads as unset at first.
	 */
	public int getRubbishBigFilterTypeMask() {
		return getIntPref(keyRubbishBigFilterTypeMask, 0);
	}
	
	private void setRubbishBigFilterTypeMask(int mask) {
		setIntPref(keyRubbishBigFilterTypeMask, mask);
	}
	

	/**
	 * Declared here although used much earlier; as compile-time constants these work regardless of
	 * position.
	 */
	private static final String keyStandCleanFinishFirstToAdvance = "stand_clean_finish_first_to_advance";
	
	private static final String keyNotShowApkDeleteConfirmDialog = "not_show_apk_delete_confrim_dialog";
	
	
	/**
	 * Int version code with 0 as the default; its key constant is declared just below.
	 */
	public void setAppVersionCodeForUpdateData(int versionCode) {
		setIntPref(keyAppVersionCodeForUpdateData, versionCode);
	}
	
	public int getAppVersionCodeForUpdateData() {
		return getIntPref(keyAppVersionCodeForUpdateData, 0);
	}
	
	private static final String keyAppVersionCodeForUpdateData = "app_version_code_for_update_data";
	
	/**
	 * Int position with 0 as the default.
	 */
	private static final String keyCmAppmgrPicksPosition = "cm_appmgr_picks_position";
	public int getCmAppmgrPicksPosition() {
		return getIntPref(keyCmAppmgrPicksPosition, 0);
	}
	
	public void setCmAppmgrPicksPosition(int newPosition) {
		setIntPref(keyCmAppmgrPicksPosition, newPosition);
	}
	
	/**
	 * Defaults to true.
	 */
	private static final String keyGameboxAnimationShow = "gamebox_animation_show";
	public void setGameboxAnimationShow(boolean value) {
		setBooleanPref(keyGameboxAnimationShow, value);
	}
	
	public boolean isGameboxAnimationShow() {
		return getBooleanPref(keyGameboxAnimationShow, true);
	}
	
	/**
	 * Public key; the flag defaults to false.
	 */
	public static final String keyFreezeApp2 = "freeze_app2";
	public void setFreezeApp2(boolean value) {
		setBooleanPref(keyFreezeApp2, value);
	}
	
	public boolean isFreezeApp2() {
		return getBooleanPref(keyFreezeApp2, false);
	}
	
	/**
	 * Long time with 0L as the default.
	 */
	private static final String keyLastGameboxAfterKillReportTime = "last_gamebox_after_kill_report_time";
	public void setLastGameboxAfterKillReportTime(long time) {
		setLongPref(keyLastGameboxAfterKillReportTime, time);
	}
	
	public long getLastGameboxAfterKillReportTime() {
		return getLongPref(keyLastGameboxAfterKillReportTime, 0L);
	}
	
	/**
	 * Null is the default.
	 */
	public String getLocationCityName() {
		return getStringPref(keyLocationCityName, (String)null);
	}
	
	public void setLocationCityName(String value) {
		setStringPref(keyLocationCityName, value);
	}
	
	public void setLocationCountryCode(String value) {
		setStringPref(keyLocationCountryCode, value);
	}
	
	public boolean isLocationCountryCodeEmpty() {
		String countryCode = getStringPref(keyLocationCountryCode, (String)null);
		// Treats null, "" and the literal text "null" as empty. Trace: a stored "null" string
		// gives true, and "US" gives false.
		return countryCode == null || countryCode.length() == 0 || countryCode.equals("null");
	}
	
	public boolean isLocationCityCodeEmpty() {
		String cityCode = getLocationCityCode();
		// Same three empty cases as the country code, applied to the city code.
		return cityCode == null || cityCode.length() == 0 || cityCode.equals("null");
	}
	
	/**
	 * Only ever set to true.
	 */
	private static final String keyCoverWeatherSettingDialogShowed = "cover_weather_setting_dialog_showed";
	public void setCoverWeatherSettingDialogShowed() {
		setBooleanPref(keyCoverWeatherSettingDialogShowed, true);
	}
	
	public boolean isCoverWeatherSettingDialogShowed() {
		return getBooleanPref(keyCoverWeatherSettingDialogShowed, false);
	}
	
	public void clearLocation() {
		// Writes -1L bits, so both coordinate getters read NaN afterwards, and resets the update
		// time to 0L.
		setLongPref(keyLocationLatitude, -1L);
		setLongPref(keyLocationLongitude, -1L);
		setLongPref(keyLastLocationUpdateTime, 0L);
	}
	
	private static final String keyWeatherFirstUpdating = "weather_first_update_ing";
	/**
	 * Defaults to false.
	 */
	public boolean isWeatherFirstUpdating() {
		return getBooleanPref(keyWeatherFirstUpdating, false);
	}
	
	public void setWeatherFirstUpdating(boolean value) {
		setBooleanPref(keyWeatherFirstUpdating, value);
	}
	
	/**
	 * Setter only; the stored boolean's meaning is up to the reader.
	 */
	private static final String keyWeatherTemperatureUnits = "weather_temperature_units";
	public void setWeatherTemperatureUnits(boolean value) {
		setBooleanPref(keyWeatherTemperatureUnits, value);
	}
	
	public String getLocationCountryCode() {
		return getStringPref(keyLocationCountryCode, (String)null);
	}
	
	/**
	 * Defaults to false.
	 */
	private static final String keyWeatherShowWeather = "weather_show_weather";
	public void setWeatherShowWeather(boolean value) {
		setBooleanPref(keyWeatherShowWeather, value);
	}
	
	public boolean isWeatherShowWeather() {
		return getBooleanPref(keyWeatherShowWeather, false);
	}
	
	/**
	 * Defaults to false; the stored key text is "weather_flaot_is_click".
	 */
	private static final String keyWeatherFloatIsClick = "weather_flaot_is_click";
	public boolean isWeatherFloatClicked() {
		return getBooleanPref(keyWeatherFloatIsClick, false);
	}
	
	public void setWeatherFloatClicked(boolean value) {
		setBooleanPref(keyWeatherFloatIsClick, value);
	}
	
	/**
	 * The date string is stored as given; null is the default.
	 */
	private static final String keyWeatherFloatClickDate = "weather_float_click_date";
	public void setWeatherFloatClickDate(String date) {
		setStringPref(keyWeatherFloatClickDate, date);
	}
	
	public String getWeatherFloatClickDate() {
		return getStringPref(keyWeatherFloatClickDate, (String)null);
	}
	
	/**
	 * The two tips-shown entries default to -1.
	 */
	private static final String keyWeatherFloatTipsTodayIsShow = "weather_float_tips_today_is_show";
	public int getWeatherFloatTipsTodayIsShow() {
		return getIntPref(keyWeatherFloatTipsTodayIsShow, -1);
	}
	
	public void setWeatherFloatTipsTodayIsShow(int value) {
		setIntPref(keyWeatherFloatTipsTodayIsShow, value);
	}
	
	private static final String keyWeatherFloatTipsTomorrowIsShow = "weather_float_tips_tomorrow_is_show";
	public int getWeatherFloatTipsTomorrowIsShow() {
		return getIntPref(keyWeatherFloatTipsTomorrowIsShow, -1);
	}
	
	public void setWeatherFloatTipsTomorrowIsShow(int value) {
		setIntPref(keyWeatherFloatTipsTomorrowIsShow, value);
	}
	
	/**
	 * Null is the default.
	 */
	private static final String keyWeatherFloatTipsShowDate = "weather_float_tips_show_date";
	public String getWeatherFloatTipsShowDate() {
		return getStringPref(keyWeatherFloatTipsShowDate, (String)null);
	}
	
	public void setWeatherFloatTipsShowDate(String date) {
		setStringPref(keyWeatherFloatTipsShowDate, date);
	}
	
	/**
	 * Two separate entries: a long one defaulting to 0L and a string one defaulting to "".
	 */
	private static final String keyPushRegIdXiaoMi = "push_reg_id_xiao_mi";
	public void setPushRegIdXiaoMi(long value) {
		setLongPref(keyPushRegIdXiaoMi, value);
	}
	
	public long getPushRegIdXiaoMi() {
		return getLongPref(keyPushRegIdXiaoMi, 0L);
	}
	
	private static final String keyPushRegIdMi = "push_reg_id_mi";
	public void setPushRegIdMi(String value) {
		setStringPref(keyPushRegIdMi, value);
	}
	
	public String getPushRegIdMi() {
		return getStringPref(keyPushRegIdMi, "");
	}
	
	/**
	 * Long time with 0L as the default.
	 */
	private static final String keyPushRegTimeGcm = "push_reg_time_gcm";
	public void setPushRegTimeGcm(long value) {
		setLongPref(keyPushRegTimeGcm, value);
	}
	
	public long getPushRegTimeGcm() {
		return getLongPref(keyPushRegTimeGcm, 0L);
	}
	
	private static final String keyPushRegIdVersionGcm = "push_reg_id_version_gcm";
	
	
	/**
	 * Getter only in this class, with 0 as the default.
	 */
	public int getPushRegIdVersionGcm() {
		return getIntPref(keyPushRegIdVersionGcm, 0);
	}

	/**
	 * Defaults to false.
	 */
	private static final String keyCertVerified = "cert_verified";
	
	public void setCertVerified(boolean verified) {
		setBooleanPref(keyCertVerified, verified);
	}
	public boolean isCertVerified() { 
		return getBooleanPref(keyCertVerified, false);
	}
	
	/**
	 * Public key names for use by other code; this class has no accessor for the mcc key.
	 */
	public static final String keyDefaultMccForReport = "cm_default_mcc_for_report";
	
	/**
	 * Defaults to false and only setAbnormalRateUsDone (which stores true) changes it here.
	 */
	public static final String keyAbnormalRateUs = "abnormal_rate_us";
	public boolean isAbnormalRateUs(){
		return getBooleanPref(keyAbnormalRateUs,false);
	}
	public void setAbnormalRateUsDone(){
		setBooleanPref(keyAbnormalRateUs,true);
	}
	

	
	/**
	 * Public key names; the accessors below default the two marks to 0 and the path to null.
	 */
	public static final String keyDbCopyReportMark = "db_copy_report_mark";
	
	
	public static final String keyDbInstallSdMark = "db_install_sd_mark";
	
	public static final String keyDbInstallSdPath = "db_install_sd_path";
	
	public String getDbInstallSdPath() {
		return getStringPref(keyDbInstallSdPath, (String)null);
	}
	
	public void setDbInstallSdPath(String value) {
		setStringPref(keyDbInstallSdPath, value);
	}
	
	public long getDbInstallSdMark() {
		return getLongPref(keyDbInstallSdMark, 0);
	}
	
	public void setDbInstallSdMark(long value) {
		setLongPref(keyDbInstallSdMark, value);
	}
	
	public long getDbCopyReportMark() {
		return getLongPref(keyDbCopyReportMark, 0);
	}
	
	public void setDbCopyReportMark(long value) {
		setLongPref(keyDbCopyReportMark, value);
	}
	
	private static final String keyProbeCrashDbCopyReported = "probe_crash_db_copy_rpted";
	
	/**
	 * Defaults to -1.
	 */
	private static final String keyForbiddenNotifyUpdateFlag = "forbidden_notify_update_flag";

	public int getForbiddenNotifyUpdateFlag() {
		return getIntPref(keyForbiddenNotifyUpdateFlag, -1);
	}
	public void setForbiddenNotifyUpdateFlag(int value) {
		setIntPref(keyForbiddenNotifyUpdateFlag, value);
	}
	/**
	 * Defaults to false.
	 */
	public boolean isProbeCrashDbCopyReported() {
		return getBooleanPref(keyProbeCrashDbCopyReported,false);
	}
	public void setProbeCrashDbCopyReported(boolean value) {
		// Goes through setBooleanPrefAlt, which writes the same way as setBooleanPref.
		setBooleanPrefAlt(keyProbeCrashDbCopyReported,value);
	}
	

	

	private static final String keyApkFilterPaths = "apk_filter_paths";
	private static final String keyBigFileScanEnabled = "big_file_scan_enabled";

	/**
	 * The folders (separated by ';') whose APK files the junk scan leaves alone, or null when no
	 * folder is set.
	 */
	public String getApkFilterConfig() {
		// Whitespace-only text counts as unset. Trace: "  " gives null, and "a;b" is returned as
		// is.
		String paths = getStringPref(keyApkFilterPaths, null);
		return (paths == null || paths.trim().length() == 0) ? null : paths;
	}

	public void setApkFilterConfig(String paths) {
		// Null is stored as "", which getApkFilterConfig then reports as null, so clearing and
		// reading round-trip.
		setStringPref(keyApkFilterPaths, paths == null ? "" : paths);
	}

	/**
	 * Defaults to true, so large-file scanning is on until set to false.
	 */
	public boolean isBigFileScanEnabled() {
		return getBooleanPref(keyBigFileScanEnabled, true);
	}

	public void setBigFileScanEnabled(boolean value) {
		setBooleanPref(keyBigFileScanEnabled, value);
	}
}
