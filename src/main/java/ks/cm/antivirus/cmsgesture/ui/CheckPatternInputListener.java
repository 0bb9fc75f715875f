/*
 * Reacts to patterns drawn on the check screen's lock view. Every detected pattern uses up one
 * attempt before it is judged. A pattern under four cells, or one PatternUtils rejects, is
 * reported, shown as wrong and set to clear after one second. A match resets the stored error
 * count to 3 and unlocks. When attempts reach zero, the stored count is reset to 3 and the
 * activity switches to a lock state instead of showing the error status.
 */
package ks.cm.antivirus.cmsgesture.ui;

import java.util.List;

import ks.cm.antivirus.antitheft.lockpattern.DisplayMode;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;

class CheckPatternInputListener implements LockPatternView.OnPatternListener {
    final CheckPatternActivity owner;
    CheckPatternInputListener(CheckPatternActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPatternStart() {
    	// Starting a new stroke cancels a pending clear so it cannot wipe the pattern being drawn.
    	owner.handler.removeMessages(256);
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {

        // Decremented before any check; e.g. from 3, a wrong pattern leaves 2, which is stored and
        // shown via status 2.
        --owner.remainingAttempts;

        // Short patterns are rejected without being compared to the saved one.
        if (pattern.size() < 4) {
        	AntitheftReportFactory.create().report(22);
            owner.patternView.setDisplayMode(DisplayMode.Wrong);
            owner.handler.sendEmptyMessageDelayed(256, 1000L);
            // The out-of-attempts branch stores 3, not 0, so the next session starts with full
            // attempts.
            if (owner.remainingAttempts > 0) {
                PatternSecurityPrefs.getInstance().setInputErrorTime(owner.remainingAttempts);
                owner.updateStatusView(2);

            } else {
                PatternSecurityPrefs.getInstance().setInputErrorTime(3);
                owner.patternView.clearPattern();
                owner.switchLockState(1, -1);
            }

        } else {
            if (PatternUtils.checkPattern(pattern)) {
                PatternSecurityPrefs.getInstance().setInputErrorTime(3);
                owner.onPatternUnlocked();

            } else {
            	AntitheftReportFactory.create().report(22);
                owner.patternView.setDisplayMode(DisplayMode.Wrong);
                owner.handler.sendEmptyMessageDelayed(256, 1000L);

                if (owner.remainingAttempts > 0) {
                    PatternSecurityPrefs.getInstance().setInputErrorTime(owner.remainingAttempts);
                    owner.updateStatusView(2);

                } else {
                    PatternSecurityPrefs.getInstance().setInputErrorTime(3);
                    owner.patternView.clearPattern();
                    owner.switchLockState(1, -1);
                }

            }
        }
    }
}
