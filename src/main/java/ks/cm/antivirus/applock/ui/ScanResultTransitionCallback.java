package ks.cm.antivirus.applock.ui;

/**
 * How the lock screen leaves: EnteringApp after a successful unlock (a theme may play its unlock
 * animation), Other for any other exit.
 */
public enum ScanResultTransitionCallback {
    EnteringApp,
    Other
}
