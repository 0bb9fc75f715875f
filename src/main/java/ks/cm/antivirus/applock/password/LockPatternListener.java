/*
 * Receives drawing events from the pattern view and moves the pattern fragment between its create
 * and confirm modes, saving the pattern once both drawings match.
 */
package ks.cm.antivirus.applock.password;

import android.view.View;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.main.GlobalPref;

class LockPatternListener implements LockPatternView.OnPatternListener {
    final AppLockChangeLockPatternFg fragment;

    LockPatternListener(AppLockChangeLockPatternFg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPatternStart() {
        // show the release hint and cancel a pending reset
        fragment.updateForStep(1);
        fragment.handler.removeMessages(256);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Mode 1 is MODE_CREATE and 2 is MODE_CONFIRM; at -1, before loadIntentExtras runs,
        // drawings are ignored.
        switch (fragment.mode) {
        case 1:
            // first drawing of the new pattern
            if (pattern.size() < 4) {
                fragment.updateForStep(2);
            } else {
                // Only the first accepted drawing's string is kept; the pattern view is then
                // cleared for the repeat.
                fragment.firstPattern = PatternUtils.cellsToString(fragment.patternView.getPattern());
                // Mode 2 is MODE_CONFIRM, so the following step 0 shows the confirm screen with a
                // reset button.
                fragment.mode = 2;
                fragment.patternView.clearPattern();
                fragment.updateForStep(0);
            }
            break;

        case 2:
            // confirmation drawing
            String pattern_string = PatternUtils.cellsToString(fragment.patternView.getPattern());
            // Two drawings match when their strings from cellsToString are equal.
            if (fragment.firstPattern.equals(pattern_string)) {
                GlobalPref.getInstance().setAppLockPasswordSet(true);
                PatternUtils.savePattern(fragment.patternView.getPattern());
                PatternUtils.syncPassword();

                LockServiceClient.relockAllApps();

                // With method switching enabled, the pattern replaces the passcode: the passcode
                // is no longer required and is cleared.
                if (fragment.methodSwitchEnabled) {
                    AppLockReport.reportActivity(3, 44, 1);
                    AppLockPrefs.getInstance().setPasswordRequired(false);
                    AppLockPrefs.getInstance().setPassword("");
                }

                // promptResult chooses between the in-place done layout and an immediate
                // onComplete.
                if (fragment.promptResult) {
                    fragment.getView().findViewById(R.id.lockpattern_layout_set).setVisibility(View.GONE);
                    fragment.getView().findViewById(R.id.lockpattern_layout_done).setVisibility(View.VISIBLE);

                    if (!AppLockUtil.isLoggedIn()) {
                        fragment.getView().findViewById(R.id.lockpattern_subtitle_done).setVisibility(View.GONE);
                    }

                } else {
                    fragment.notifyListenerDone();
                }

            } else {
                // patterns differ
                fragment.updateForStep(3);
            }

            break;

        }
    }

}
