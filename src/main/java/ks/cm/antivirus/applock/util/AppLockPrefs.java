/*
 * Typed key/value store for app-lock settings, backed by GlobalPref with a per-key HashMap cache
 * in front. setX writes to GlobalPref and the cache. getX answers from the cache when the key is
 * present and otherwise calls loadX. loadX always reads GlobalPref and refreshes the cache, so
 * accessors built on loadX see the stored value, while those built on getX may return what this
 * process last wrote or read. The specific accessors bind fixed AppLockPrefKeys, store lists as
 * comma-joined strings and parse two comma-separated package records. The shared instance comes
 * from getInstance.
 */
package ks.cm.antivirus.applock.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.app.BaseAppController;
import ks.cm.antivirus.applock.app.LockMode;
import ks.cm.antivirus.common.utils.DeviceModelUtil;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.utils.SingletonHolder;

public class AppLockPrefs {
    public static int SCHEMA_VERSION = 3;
    private final boolean initialized;
    /**
     * Holds the last value written or loaded for each key, boxed by type; a present key, even one
     * mapped to null, makes getX skip GlobalPref.
     */
    private HashMap<String,Object> cache;
    private GlobalPref prefs;
    /**
     * currentAccount, lockedApps and recentApps keep parsed copies of their stored strings; they
     * are filled on first read or on set and never reloaded afterwards.
     */
    private String currentAccount;
    private List<String> lockedApps;
    private ArrayList<String> recentApps;

    public AppLockPrefs() {
        initialized = true;
        cache = new HashMap<String,Object>();
        prefs = GlobalPref.getInstance();
        currentAccount = null;
        lockedApps = null;
        recentApps = null;
    }

    /**
     * getInstance returns whatever this holder's get() yields; AppLockPrefsFactory.create() is
     * what constructs the AppLockPrefs.
     */
    private static SingletonHolder<AppLockPrefs> INSTANCE = new AppLockPrefsFactory();

    public static AppLockPrefs getInstance() {
        return INSTANCE.get();
    }
    
    /**
     * Type generic getter/setter
     * 
     */

    protected synchronized void setString(String key, String value) {
        // With no GlobalPref nothing is written and the cache is left unchanged; the same guard in
        // the other setters and loaders makes reads return the caller's default uncached.
        if (prefs != null) {
            prefs.putString(key, value);
            cache.put(key, value);
        }
    }
    protected synchronized String loadString(String key, String def) {
        if (prefs != null) {
            // Whatever GlobalPref returns for key and def is cached, so a later getString on the
            // same key with a different default still gets this first result.
            String value = prefs.getString(key, def);
            cache.put(key, value);
            def = value;
        }
        return def;
    }
    protected synchronized String getString(String key, String def) {
        // The cast assumes the key was only ever stored as a String, so each key must keep one
        // type across all accessors.
        return cache.containsKey(key) ? (String)cache.get(key) : loadString(key, def);
    }
    protected synchronized void setInt(String key, int value) {
        if (prefs != null) {
            prefs.putInt(key, value);
            cache.put(key, Integer.valueOf(value));
        }
    }
    protected synchronized int loadInt(String key, int def) {
        if (prefs != null) {
            int value = prefs.getInt(key, def);
            cache.put(key, Integer.valueOf(value));
            def = value;
        }
        return def;
    }
    protected synchronized int getInt(String key, int def) {
        // Unboxing a cached entry assumes it was written as an Integer; a key cached as another
        // type fails the cast here.
        return cache.containsKey(key) ? ((Integer)cache.get(key)).intValue() : loadInt(key, def);
    }
    public synchronized void setLong(String key, long value) {
        if (prefs != null) {
            prefs.putLong(key, value);
            cache.put(key, Long.valueOf(value));
        }
    }
    public synchronized long loadLong(String key, long def) {
        if (prefs != null) {
            long value = prefs.getLong(key, def);
            cache.put(key, Long.valueOf(value));
            def = value;
        }
        return def;
    }
    public synchronized long getLong(String key, long def) {
        // A key written through setInt cannot be read here once cached, because its entry is an
        // Integer, not a Long.
        return cache.containsKey(key) ? ((Long)cache.get(key)).longValue() : loadLong(key, def);
    }
    public synchronized void setBoolean(String key, boolean value) {
        if (prefs != null) {
            prefs.putBoolean(key, value);
            cache.put(key, Boolean.valueOf(value));
        }
    }
    public synchronized boolean loadBoolean(String key, boolean def) {
        if (prefs != null) {
            boolean value = prefs.getBoolean(key, def);
            cache.put(key, Boolean.valueOf(value));
            def = value;
        }
        return def;
    }
    public synchronized boolean getBoolean(String key, boolean def) {
        return cache.containsKey(key) ? ((Boolean)cache.get(key)).booleanValue() : loadBoolean(key, def);
    }

    /**
     * Specific getter/setter 
     * 
     */

    public String getSecurityEmail() {
        return loadString(AppLockPrefKeys.keyAccount, "");
    }
    public void setSecurityEmail(String email) {
        // prev is read from GlobalPref, not the cache. A change between two non-empty addresses,
        // or from empty to empty, sends no report.
        String prev = getSecurityEmail();
        if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(prev)) {
            // Report that the e-mail was removed
            AppLockReport.reportActiveState(4, "0", AppLockReport.SOURCE_FOREGROUND);
        } else if (TextUtils.isEmpty(prev) && !TextUtils.isEmpty(email)) {
            // Report that the e-mail was added
            AppLockReport.reportActiveState(3, "0", AppLockReport.SOURCE_FOREGROUND);
        }
        // The report goes out before the write, and the write happens in every case, even when
        // nothing changed.
        setString(AppLockPrefKeys.keyAccount, email);
    }
    public String getRecoveryPhone() {
        // Reads through the cache, so the value can be the one set earlier in this process rather
        // than a fresh read.
        return getString(AppLockPrefKeys.keyRecommendPackageList, "");
    }
    public void setRecoveryPhone(String phone) {
        setString(AppLockPrefKeys.keyRecommendPackageList, phone);
    }
    public String getLockType() {
        // Returns AppLockDefaults.unsetValue when no lock type is stored.
        return loadString(AppLockPrefKeys.keyMasterMode, AppLockDefaults.unsetValue);
    }
    public void setLockType(String type) {
        setString(AppLockPrefKeys.keyMasterMode, type);
    }
    public void incrementFailCount() {
        // Reads through the cache with default 0, so the first call on an empty store writes 1.
        setInt(AppLockPrefKeys.keyRecommendCount, getFailCount() + 1);
    }
    public int getFailCount() {
        return getInt(AppLockPrefKeys.keyRecommendCount, 0);
    }
    public boolean isLockEnabled() {
        // Stored as an int; only 1 counts as enabled, and any other stored number reads as
        // disabled.
        return loadInt(AppLockPrefKeys.keyActivated, 0) == 1;
    }
    public void setLockEnabled(boolean enabled) {
        setInt(AppLockPrefKeys.keyActivated, enabled ? 1 : 0);
    }
    public String getUnlockMode() {
        return loadString(AppLockPrefKeys.keyBotherHintMode, "0");
    }
    public void setUnlockMode(String mode) {
        setString(AppLockPrefKeys.keyBotherHintMode, mode);
    }
    public void setSecretAnswer(String answer) {
        setString(AppLockPrefKeys.keyStartTime, answer);
    }
    public String getSecretAnswer() {
        return getString(AppLockPrefKeys.keyStartTime, "");
    }
    public void setImagePath(String path) {
        setString(AppLockPrefKeys.keyImagePath, path);
    }
    public String getImagePath() {
        return loadString(AppLockPrefKeys.keyImagePath, "");
    }
    public void markGuideShown() {
        // The guide flag is kept as the string "1" rather than a boolean.
        setString(AppLockPrefKeys.keyMenuClicked, "1");
    }
    public boolean isGuideShown() {
        // True only for exactly "1"; a missing key yields "0", which getString's load then caches.
        return getString(AppLockPrefKeys.keyMenuClicked, "0").equals("1");
    }
    public void setPasswordToken(String token) {
        setString(AppLockPrefKeys.keyAppsToBeLocked, token);
    }
    public String getPasswordToken() {
        return loadString(AppLockPrefKeys.keyAppsToBeLocked, "");
    }
    public void setPatternEnabled(boolean enabled) {
        setBoolean(AppLockPrefKeys.keyInvisiblePatternPath, enabled);
    }
    public boolean isPatternEnabled() {
        return loadBoolean(AppLockPrefKeys.keyInvisiblePatternPath, false);
    }
    public void setRecoveryQuestion(String question) {
        setString(AppLockPrefKeys.keyAppsUnlocked, question);
    }
    public String getRecoveryQuestion() {
        return getString(AppLockPrefKeys.keyAppsUnlocked, "");
    }
    public void setCurrentAccount(String account) {
        currentAccount = account;
        // The field is set before the write, so getCurrentAccount returns the new value at once,
        // even when no GlobalPref is available.
        setString(AppLockPrefKeys.keyPhoneApp, account);
    }
    public String getCurrentAccount() {
        if (currentAccount == null) {
            // Loaded only while the field is null; a missing account loads as "", which is not
            // null, so it is not looked up again.
            currentAccount = getString(AppLockPrefKeys.keyPhoneApp, "");
        }
        return currentAccount;
    }
    public void setLockScreenTitle(String title) {
        setString(AppLockPrefKeys.keySystemLauncherApp, title);
    }
    public String getLockScreenTitle() {
        return getString(AppLockPrefKeys.keySystemLauncherApp, "");
    }
    public void setLockedApps(List<String> apps) {
        lockedApps = apps;
        // Keeps the caller's list itself, so later changes to that list show up in getLockedApps
        // without being saved.
        setString(AppLockPrefKeys.keyLauncherApps, TextUtils.join(",", apps));
    }
    public List<String> getLockedApps() {
        if (lockedApps == null) {
            // Splitting an empty stored string gives a one-element list holding "", not an empty
            // list. "a,b" gives [a, b], and split drops trailing empty items. The result is a
            // fixed-size Arrays view, so add or remove throws UnsupportedOperationException.
            lockedApps = Arrays.asList(getString(AppLockPrefKeys.keyLauncherApps, "").split(","));
        }
        return lockedApps;
    }
    public void setLastLockTime(long time) {
        setLong(AppLockPrefKeys.keyNotificationShown, time);
    }
    public long getLastLockTime() {
        return loadLong(AppLockPrefKeys.keyNotificationShown, 0);
    }
    public void setLockIndex(int index) {
        setInt(AppLockPrefKeys.keyNotificationCount, index);
    }
    public int getLockIndex() {
        return loadInt(AppLockPrefKeys.keyNotificationCount, 0);
    }
    public void setRecentApps(ArrayList<String> apps) {
        recentApps = apps;
        setString(AppLockPrefKeys.keyRecentApps, TextUtils.join(",", apps));
    }
    public void setAutoLock(boolean lockInactive) {
        setBoolean(AppLockPrefKeys.keySafeScreen, lockInactive);
    }
    public boolean isAutoLock() {
        return loadBoolean(AppLockPrefKeys.keySafeScreen, false);
    }
    public ArrayList<String> getRecentApps() {
        if (recentApps == null) {
            recentApps = new ArrayList<String>();
            // Copied into an ArrayList so callers can change it. Changes reach GlobalPref only
            // through setRecentApps, and later calls return this same instance.
            recentApps.addAll(Arrays.asList(getString(AppLockPrefKeys.keyRecentApps, "").split(",")));
        }
        return recentApps;
    }
    public void setHideNotifications(boolean hideNotification) {
        setInt(AppLockPrefKeys.keyLaunchSettings, hideNotification ? 1 : 0);
    }
    public boolean isHideNotifications() {
        return loadInt(AppLockPrefKeys.keyLaunchSettings, 0) == 1;
    }
    public void setWhitelist(Set<String> whitelistedApps) {
        setString(AppLockPrefKeys.keyUnlockedApps, TextUtils.join(",", whitelistedApps.toArray()));
    }
    public Set<String> getWhitelist() {
        Set<String> whitelistedApps = new HashSet<String>();
        // A new set is built from the cached string on every call; an empty store gives a set
        // holding one empty string.
        whitelistedApps.addAll(Arrays.asList(getString(AppLockPrefKeys.keyUnlockedApps, "").split(",")));
        return whitelistedApps;
    }
    public boolean isSetupStageNone() {
        // Stage 0 is read from GlobalPref and stage 1 through the cache. The advance methods write
        // 1 and 2, and any other stored value satisfies neither check.
        return loadInt(AppLockPrefKeys.keyTutorialState, 0) == 0;
    }
    public boolean isSetupStageOne() {
        return getInt(AppLockPrefKeys.keyTutorialState, 0) == 1;
    }
    public void advanceSetupToOne() {
        setInt(AppLockPrefKeys.keyTutorialState, 1);
    }
    public void advanceSetupToTwo() {
        setInt(AppLockPrefKeys.keyTutorialState, 2);
    }
    public void setUnlockMessage(String message) {
        setString(AppLockPrefKeys.keyCurrentAppUnlocked, message);
    }
    public String getUnlockMessage() {
        return loadString(AppLockPrefKeys.keyCurrentAppUnlocked, "");
    }
    public void setPasswordRequired(boolean required) {
        setBoolean(AppLockPrefKeys.keyUsePasscode, required);
    }
    public boolean isPasswordConfigured() {
        // Needs both the flag and a non-empty decoded password, so a flag left true after the
        // password is cleared reads as not configured.
        return loadBoolean(AppLockPrefKeys.keyUsePasscode, false) && getPassword().length() > 0;
    }
    public void setPassword(String password) {
        String encodePassword = PatternUtils.encodePassword(password);
        setString(AppLockPrefKeys.keyPasscode, encodePassword);
    }
    public String getPassword() {
        String rawPwd = loadString(AppLockPrefKeys.keyPasscode, "");
        // Only stored values of 24 or more characters go through PatternUtils.decodePassword;
        // shorter ones, including the empty default, are returned as stored.
        if (rawPwd.length() >= 24) {
            rawPwd = PatternUtils.decodePassword(rawPwd);
        }
        return rawPwd;
    }
    public long getLockTimeout() {
        // Reads through the cache with default 0; the unit is whatever callers pass to
        // setLockTimeout.
        return getLong(AppLockPrefKeys.keyLockTime, 0L);
    }
    public void setLockTimeout(long timeout) {
        setLong(AppLockPrefKeys.keyLockTime, timeout);
    }
    public int getLockCounter() {
        return getInt(AppLockPrefKeys.keyIntruderSelfieTimes, 0);
    }
    public void setLockCounter(int count) {
        setInt(AppLockPrefKeys.keyIntruderSelfieTimes, count);
    }
    public void setLockMode(LockMode mode) {
        setInt(AppLockPrefKeys.keyGlobalLockMode, BaseAppController.modeToInt(mode));
    }
    public LockMode getLockMode() {
        // Modes are stored as BaseAppController.modeToInt values; with nothing stored, the int for
        // LockMode.LockWhenScreenOff is converted back through intToMode.
        return BaseAppController.intToMode(loadInt(AppLockPrefKeys.keyGlobalLockMode, BaseAppController.modeToInt(LockMode.LockWhenScreenOff)));
    }
    public void setAppLockMode(String pkg, LockMode mode) {
        // pkg does not reach the store, so setting any package's mode sets the one global mode
        // shared by every package.
        setLockMode(mode);
    }
    public LockMode getAppLockMode(String pkg) {
        return getLockMode();
    }

    public void setAppTimeout(String pkg, long time) {
        // Each package has its own key, the prefix followed by the package name, and so its own
        // cache entry.
        setLong(AppLockPrefKeys.keyAppLastAccessPrefix + pkg, time);
    }

    public long getAppTimeout(String pkg) {
        return getLong(AppLockPrefKeys.keyAppLastAccessPrefix + pkg, 0L);
    }

    public void setAppFlag(String pkg, boolean flag) {
        setBoolean(AppLockPrefKeys.keyAppLockedPrefix + pkg, flag);
    }

    public boolean isAppFlag(String pkg) {
        // A package never written reads as true.
        return getBoolean(AppLockPrefKeys.keyAppLockedPrefix + pkg, true);
    }

    public boolean hasSecretCode() {
        // An empty stored code and a null stored code both count as absent.
        return !TextUtils.isEmpty(getString(AppLockPrefKeys.keyEnableVersion, ""));
    }

    public String getSecretCode() {
        return getString(AppLockPrefKeys.keyEnableVersion, "");
    }
    public void setSecretCode(String code) {
        setString(AppLockPrefKeys.keyEnableVersion, code);
    }
    public boolean isPrivacyMode() {
        // Defaults to true and reads through the cache, so later direct GlobalPref writes go
        // unseen after the first read.
        return getBoolean(AppLockPrefKeys.keyCheckToShowTempUnlockGuide, true);
    }
    public void setPrivacyMode(boolean enabled) {
        setBoolean(AppLockPrefKeys.keyCheckToShowTempUnlockGuide, enabled);
    }
    public void setStealthMode(boolean enabled) {
        setBoolean(AppLockPrefKeys.keyReportSuccess, enabled);
    }
    public boolean isStealthMode() {
        return loadBoolean(AppLockPrefKeys.keyReportSuccess, false);
    }
    public void setSnapshotEnabled(boolean enabled) {
        setBoolean(AppLockPrefKeys.keyActiveReportSuccess, enabled);
    }
    public boolean isSnapshotEnabled() {
        return loadBoolean(AppLockPrefKeys.keyActiveReportSuccess, false);
    }
    public void setIntruderSelfie(boolean enabled) {
        setBoolean(AppLockPrefKeys.keyGetAppList, enabled);
    }
    public boolean isIntruderSelfie() {
        return loadBoolean(AppLockPrefKeys.keyGetAppList, false);
    }
    public void setAppCounter(String pkg, int count) {
        setInt(AppLockPrefKeys.keyAppCounterPrefix + pkg, count);
    }
    public int getAppCounter(String pkg) {
        return getInt(AppLockPrefKeys.keyAppCounterPrefix + pkg, 0);
    }
    public void setFloatingWindowPrompt(boolean needPrompt) {
        setBoolean(AppLockPrefKeys.keyIntruderSelfie, needPrompt);
    }
    public boolean isFloatingWindowPrompt() {
        // Defaults to true. When isMiuiFloatingWindowEnabled() is also true, false is persisted,
        // so later calls return false without asking DeviceModelUtil until
        // setFloatingWindowPrompt(true) sets it again.
        boolean needPrompt = loadBoolean(AppLockPrefKeys.keyIntruderSelfie, true);
        if (needPrompt && DeviceModelUtil.isMiuiFloatingWindowEnabled()) {
            needPrompt = false;
            setFloatingWindowPrompt(false);
        }
        return needPrompt;
    }
    public int getFailedAttempts() {
        // Read from GlobalPref; AppLockUtils.showMiuiSelfieToast writes 2 here.
        return loadInt(AppLockPrefKeys.keyShownPicTimes, 0);
    }
    public void setFailedAttempts(int attempts) {
        setInt(AppLockPrefKeys.keyShownPicTimes, attempts);
    }
    public boolean isFirstLaunch() {
        // Reads true until markFirstLaunchDone stores false.
        return loadBoolean(AppLockPrefKeys.keyFirstTimeShownPic, true);
    }
    public void markFirstLaunchDone() {
        setBoolean(AppLockPrefKeys.keyFirstTimeShownPic, false);
    }
    public void setShowTips(boolean track) {
        setBoolean(AppLockPrefKeys.keyIsNeedToShowPic, track);
    }
    public boolean isShowTips() {
        return loadBoolean(AppLockPrefKeys.keyIsNeedToShowPic, false);
    }
    public void setLayoutStyle(int style) {
        setInt(AppLockPrefKeys.keyIsNeedToShowIntruderHint, style);
    }
    public int getLayoutStyle() {
        // Defaults to 2 when no style has been stored.
        return loadInt(AppLockPrefKeys.keyIsNeedToShowIntruderHint, 2);
    }
    public void setReportEnabled(boolean report) {
        setBoolean(AppLockPrefKeys.keyShouldShowMiuiWindowModeGuidePopup, report);
    }
    public boolean isReportEnabled() {
        return loadBoolean(AppLockPrefKeys.keyShouldShowMiuiWindowModeGuidePopup, false);
    }
    public void setLastUnlockTime(long time) {
        setLong(AppLockPrefKeys.keyTakePicTime, time);
    }
    public long getLastUnlockTime() {
        return loadLong(AppLockPrefKeys.keyTakePicTime, 0L);
    }
    public void setLastPackage(String pkg) {
        setString(AppLockPrefKeys.keyPicPkgName, pkg);
    }
    public String getLastPackage() {
        return loadString(AppLockPrefKeys.keyPicPkgName, "");
    }

    public void setBiometricEnabled(boolean enabled) {
        setBoolean(AppLockPrefKeys.keyBiometricEnabled, enabled);
    }
    public boolean isBiometricEnabled() {
        return loadBoolean(AppLockPrefKeys.keyBiometricEnabled, false);
    }

    public synchronized void recordForegroundPackage(String pkg) {
        // Each record is a comma-separated list whose first item is the package name.
        if (!TextUtils.isEmpty(pkg)) {
            final String prefKey0 = AppLockPrefKeys.keyCachedPicList0;
            final String prefKey1 = AppLockPrefKeys.keyCachedPicList1;
            boolean sameApp = false;

            // The null default and an empty record are both skipped by TextUtils.isEmpty.
            String record = loadString(prefKey0, null);
            List<String> list = null;
            if (!TextUtils.isEmpty(record)) {
                list = Arrays.asList(record.split(","));
                // Matching is by prefix, so pkg "com.ab" also matches a record starting "com.a". A
                // match replaces the whole record with pkg alone, so "com.a,true" becomes "com.a"
                // and its later items are lost.
                if (list != null && pkg.startsWith(list.get(0))) {
                    setString(prefKey0, pkg);
                    sameApp = true;
                }
            }

            // The second record is checked independently, so one call can rewrite both records
            // when both match.
            record = loadString(prefKey1, null);
            if (!TextUtils.isEmpty(record)) {
                list = Arrays.asList(record.split(","));
                if (list != null && pkg.startsWith(list.get(0))) {
                    setString(prefKey1, pkg);
                    sameApp = true;
                }
            }

            // When neither record matches, the first record is overwritten with pkg and the second
            // is left as it was.
            if (!sameApp) {
                setString(prefKey0, pkg);
            }

        }
    }
    public synchronized String getPrimaryPackage(boolean success) {
        String pkg = null;
        String record = loadString(AppLockPrefKeys.keyCachedPicList0, null);
        if (!TextUtils.isEmpty(record)) {
            List<String> list = Arrays.asList(record.split(","));
            // success false returns the first item. success true returns the second item only when
            // the record has at least two, else null. For "com.a,true", false gives "com.a" and
            // true gives "true".
            if (list != null && (!success || list.size() > 1)) {
                pkg = list.get(success ? 1 : 0);
            }
        }
        return pkg;
    }
    public synchronized String getSecondaryPackage(boolean success) {
        String pkg = null;
        String record = loadString(AppLockPrefKeys.keyCachedPicList1, null);
        if (!TextUtils.isEmpty(record)) {
            List<String> list = Arrays.asList(record.split(","));
            // Same selection as getPrimaryPackage, applied to the second record.
            if (list != null && (!success || list.size() > 1)) {
                pkg = list.get(success ? 1 : 0);
            }
        }
        return pkg;
    }
    public synchronized String getActivePackage() {
        String pkg = null;
        String record0 = loadString(AppLockPrefKeys.keyCachedPicList0, null);
        String record1 = loadString(AppLockPrefKeys.keyCachedPicList1, null);
        // The second record is read only when the first is empty. A non-empty first record without
        // "true" as its second item gives null even if the second qualifies, e.g. "com.a" with
        // "com.b,true".
        if (!TextUtils.isEmpty(record0)) {
            List<String> list = Arrays.asList(record0.split(","));
            if (list != null && list.size() > 1 && "true".equals(list.get(1))) {
                pkg = list.get(0);
            }
        } else if (!TextUtils.isEmpty(record1)) {
            List<String> list = Arrays.asList(record1.split(","));
            if (list != null && list.size() > 1 && "true".equals(list.get(1))) {
                pkg = list.get(0);
            }
        }
        return pkg;
    }
    public synchronized int getActivePackageIndex() {
        // Compares the second items of both records: 0 only when the primary's is not "true" and
        // the secondary's is "true", and 1 in every other case, including missing records.
        // "com.a,false" with "com.b,true" gives 0.
        return (!"true".equals(getPrimaryPackage(true))
            && "true".equals(getSecondaryPackage(true))) ? 0 : 1;
    }
    public void setLockAfterReboot(boolean enabled) {
        setBoolean(AppLockPrefKeys.keyPromotion, enabled);
    }
    public boolean isLockAfterReboot() {
        // This and isAccessibilityGuide read through the cache with default false, so values
        // changed directly in GlobalPref after the first read are not seen.
        return getBoolean(AppLockPrefKeys.keyPromotion, false);
    }
    public void setAccessibilityGuide(boolean shown) {
        setBoolean(AppLockPrefKeys.keyPromotionDiwali, shown);
    }
    public boolean isAccessibilityGuide() {
        return getBoolean(AppLockPrefKeys.keyPromotionDiwali, false);
    }
    public String getLastLockReason() {
        return loadString(AppLockPrefKeys.keyPromotionAppList, "");
    }
    public void setLastLockReason(String pkg) {
        setString(AppLockPrefKeys.keyPromotionAppList, pkg);
    }

    public boolean isAutoStart() {
        // Defaults to true when never written, as does isBackgroundCheck.
        return getBoolean(AppLockPrefKeys.keyAutoStart, true);
    }
    public void setAutoStart(boolean enabled) {
        setBoolean(AppLockPrefKeys.keyAutoStart, enabled);
    }

    public int getRetryCount() {
        return loadInt(AppLockPrefKeys.keyRetryCount, 0);
    }
    public void setRetryCount(int count) {
        setInt(AppLockPrefKeys.keyRetryCount, count);
    }

    public boolean isBackgroundCheck() {
        return getBoolean(AppLockPrefKeys.keyBackgroundCheck, true);
    }
    public void setBackgroundCheck(boolean slave) {
        setBoolean(AppLockPrefKeys.keyBackgroundCheck, slave);
    }

    public boolean isRecordingEnabled() {
        // Stored as the int 1 or 0; only 1 reads as enabled.
        return loadInt(AppLockPrefKeys.keyClickTitleHint, 0) == 1;
    }
    public void setRecordingEnabled(boolean enabled) {
        setInt(AppLockPrefKeys.keyClickTitleHint, enabled ? 1 : 0);
    }
    public void setPreviousTheme(String theme) {
        setString(AppLockPrefKeys.keyMonitorCurrentLockedApp, theme);
    }
    public String getPreviousTheme() {
        // Both theme getters fall back to "none" rather than an empty string.
        return loadString(AppLockPrefKeys.keyMonitorCurrentLockedApp, "none");
    }
    public void setCurrentTheme(String theme) {
        setString(AppLockPrefKeys.keyMonitorCurrentLockedClass, theme);
    }
    public String getCurrentTheme() {
        return loadString(AppLockPrefKeys.keyMonitorCurrentLockedClass, "none");
    }
    public void setNotificationEnabled(boolean showNewTheme) {
        setBoolean(AppLockPrefKeys.keyIsUniversalMode, showNewTheme);
    }
    public boolean isNotificationEnabled() {
        return loadBoolean(AppLockPrefKeys.keyIsUniversalMode, false);
    }
    public void setAnimationEnabled(boolean useAnimation) {
        setBoolean(AppLockPrefKeys.keyTempUnlockHint, useAnimation);
    }
    public boolean isAnimationEnabled() {
        // Animation reads as on when nothing is stored.
        return loadBoolean(AppLockPrefKeys.keyTempUnlockHint, true);
    }
    public void setDisplayName(String name) {
        setString(AppLockPrefKeys.keyCurrentTheme, name);
    }
    public String getDisplayName() {
        return loadString(AppLockPrefKeys.keyCurrentTheme, "");
    }
    public void setTrackingEnabled(boolean tracking) {
        setBoolean(AppLockPrefKeys.keyNewThemeAvailable, tracking);
    }
    public boolean isTrackingEnabled() {
        return loadBoolean(AppLockPrefKeys.keyNewThemeAvailable, false);
    }
    public void setSoundEnabled(boolean sound) {
        setBoolean(AppLockPrefKeys.keyThemeActivityDiwali, sound);
    }
    public boolean isSoundEnabled() {
        return loadBoolean(AppLockPrefKeys.keyThemeActivityDiwali, false);
    }

    public int getUnlockTimes() {
        // Unlike most counters here, this one reads through the cache rather than from GlobalPref.
        return getInt(AppLockPrefKeys.keyUnlockTimes, 0);
    }
    public void setUnlockTimes(int times) {
        setInt(AppLockPrefKeys.keyUnlockTimes, times);
    }
    public int getIntruderTipState() {
        return loadInt(AppLockPrefKeys.keyIntruderTipState, 0);
    }
    public void setIntruderTipState(int state) {
        setInt(AppLockPrefKeys.keyIntruderTipState, state);
    }
    public boolean isIntruderPhotoViewed() {
        return loadBoolean(AppLockPrefKeys.keyIntruderPhotoViewed, false);
    }
    public void setIntruderPhotoViewed(boolean viewed) {
        setBoolean(AppLockPrefKeys.keyIntruderPhotoViewed, viewed);
    }
    public int getIntruderSelfieGuideState() {
        return loadInt(AppLockPrefKeys.keyIntruderSelfieGuideState, 0);
    }
    public void setIntruderSelfieGuideState(int state) {
        setInt(AppLockPrefKeys.keyIntruderSelfieGuideState, state);
    }
    public void markFloatWindowHintClicked() {
        // This class only ever writes true for this key, so once marked it keeps reading true.
        setBoolean(AppLockPrefKeys.keyFloatWindowHintClicked, true);
    }
    public boolean isFloatWindowHintClicked() {
        return loadBoolean(AppLockPrefKeys.keyFloatWindowHintClicked, false);
    }
    public boolean hasDailyUsage() {
        return loadBoolean(AppLockPrefKeys.keyDailyUsage, false);
    }
    public void setDailyUsage(boolean used) {
        setBoolean(AppLockPrefKeys.keyDailyUsage, used);
    }
    public void setDailyUnlock(boolean unlocked) {
        setBoolean(AppLockPrefKeys.keyDailyUnlock, unlocked);
    }
    public void setDailyCount(int count) {
        setInt(AppLockPrefKeys.keyDailyCount, count);
    }

}
