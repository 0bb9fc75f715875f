package ks.cm.antivirus.applock.ui;

public interface AppLockWindow$OnLeaveLockScreenListener {
    void onLeaveResult(boolean succ);
}
