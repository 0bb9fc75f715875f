/*
 * Pattern view callbacks for the lock screen. Starting a pattern cancels any pending reset. A
 * correct pattern runs the same success steps as the keypad. A wrong one shows the Wrong display
 * mode, logs the package, resets the drag and schedules a clear 600 ms later through the handler.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import java.util.List;

import ks.cm.antivirus.antitheft.lockpattern.DisplayMode;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;

class PatternListener implements LockPatternView.OnPatternListener {

    final AppLockScreenView view;

    PatternListener(AppLockScreenView v) {
        this.view = v;
    }

    @Override
    public void onPatternStart() {
        // Without this removal, a clear posted after an earlier wrong pattern could wipe the new
        // one mid-draw.
        view.mHandler.removeMessages(AppLockScreenHandler.MSG_RESET_PATTERN);
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        // Hide mSettingsMenu when user starts drawing
        if (view.mSettingsMenu != null) {
            view.mSettingsMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (PatternUtils.checkPattern(pattern)) {
            view.handleUnlockSuccess();
            view.mWrongAttempts = 0;
            view.mUnlocking = false;
            view.recordUnlockAttempt();
        } else {
            view.mHandler.sendEmptyMessageDelayed(AppLockScreenHandler.MSG_RESET_PATTERN, 600);
            view.mPatternView.setDisplayMode(DisplayMode.Wrong);
            AppLockUtil.logMessage("AppLock.ui", "Pattern incorrect! App=" + view.mPackageName);

            view.resetDrag();
            // A null or single-cell pattern counts as a wrong attempt only when auto start is on.
            // For example, a one-cell tap with it off is not counted.
            if (AppLockPrefs.getInstance().isAutoStart() || (pattern != null && pattern.size() > 1)) {
                view.onWrongPassword();
            }
        }
    }

}
