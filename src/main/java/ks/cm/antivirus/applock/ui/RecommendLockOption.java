package ks.cm.antivirus.applock.ui;

/**
 * Possible options for RecommendLockModeDialog
 */
public enum RecommendLockOption {
    /**
     * Chosen through the 5-minute row of RecommendLockModeDialog.
     */
    OPT_LOCK_WHEN_IDLE,
    OPT_LOCK_AFTER_SCREENOFF
}
