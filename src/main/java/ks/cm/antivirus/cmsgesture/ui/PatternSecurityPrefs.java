/*
 * Singleton store for pattern lock state on top of GlobalPref: the remaining error count as an
 * int, and the countdown and leave times as longs kept in string form. Instances come from a
 * SingletonHolder built by PrefsHolderFactory. The four raw get and put helpers are synchronized,
 * and they fall back to the default or do nothing if GlobalPref gave null.
 */
package ks.cm.antivirus.cmsgesture.ui;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.utils.SingletonHolder;

/**
 * 手势密码相关的设置保存取出
 *
 */
public class PatternSecurityPrefs {

    private static SingletonHolder<PatternSecurityPrefs> holder = new PrefsHolderFactory();
    private GlobalPref prefs;

    public static PatternSecurityPrefs getInstance() {
        return holder.get();
    }

    public PatternSecurityPrefs() {
        prefs = GlobalPref.getInstance();
    }

    /**
     * 提供getString与putString，方便各模块存取
     * @param prefKey
     * @param value
     */
    protected synchronized void putString(String prefKey, String value) {
        if (prefs != null) {
            prefs.putString(prefKey, value);
        }
    }

    /**
     * 提供getString与putString，方便各模块存取
     * @param prefKey
     * @param defaultValue
     */
    protected synchronized String getString(String prefKey, String defaultValue) {
        if (prefs != null) {
            return prefs.getString(prefKey, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 提供getInt与putInt，方便各模块存取
     * @param prefKey
     * @param value
     */
    protected synchronized void putInt(String prefKey, int value) {
        if (prefs != null) {
            prefs.putInt(prefKey, value);
        }
    }

    /**
     * 提供getInt与putInt，方便各模块存取
     * @param prefKey
     */
    protected synchronized int getInt(String prefKey, int defaultValue) {
        if (prefs != null) {
            return prefs.getInt(prefKey, defaultValue);
        }
        return defaultValue;
    }

    public void setInputErrorTime(int inputTime) {
        putInt("lock_pattern_input_error_time", inputTime);
    }

    public int getInputErrorTime(int defaultValue) {
        return getInt("lock_pattern_input_error_time", defaultValue);
    }

    public void setCountDownTime(long countDownTime) {
        // Longs are written with String.valueOf, e.g. -1 is stored as "-1", and read back through
        // parseLongOrDefault.
        putString("check_lock_pattern_count_down_time", String.valueOf(countDownTime));
    }

    public long getCountDownTime() {
        // A missing key reads as -1 through the "-1" default.
        String value = getString("check_lock_pattern_count_down_time", "-1");
        return parseLongOrDefault(value);
    }

    public void setLeaveTime(long time) {
        putString("check_lock_pattern_leave_time", String.valueOf(time));
    }

    public long getLeaveTime() {
        String value = getString("check_lock_pattern_leave_time", "-1");
        return parseLongOrDefault(value);
    }


    /**
     * Any parse failure, including a null or non-numeric string, yields -1; e.g. "300" gives 300
     * while "12x" gives -1.
     */
    private long parseLongOrDefault(String value) {
        long result = -1;
        try {
            result = Long.valueOf(value);
        } catch (Exception e) {
        }
        return result;
    }
}
