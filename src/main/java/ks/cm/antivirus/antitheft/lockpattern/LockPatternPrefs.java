/*
 * Lazily created singleton that reads and writes two strings through GlobalPref: the stored
 * encoded pattern and the encoded pattern last confirmed as synced. Each getter returns the empty
 * string when its key has no value, which PatternUtils treats as no pattern being set.
 */
package ks.cm.antivirus.antitheft.lockpattern;

import ks.cm.antivirus.main.GlobalPref;

class LockPatternPrefs {
    private static LockPatternPrefs sInstance;

    private LockPatternPrefs() {
    }

    public static LockPatternPrefs getInstance() {
        if (sInstance == null) {
            sInstance = new LockPatternPrefs();
        }
        return sInstance;
    }

    public String getPattern() {
        return GlobalPref.getInstance().getString("lock_pattern", "");
    }

    public void setPattern(String pattern) {
        GlobalPref.getInstance().putString("lock_pattern", pattern);
    }

    public String getLastSyncedPattern() {
        return GlobalPref.getInstance().getString("last_sync_lock_pattern", "");
    }

    public void setLastSyncedPattern(String pattern) {
        GlobalPref.getInstance().putString("last_sync_lock_pattern", pattern);
    }
}
