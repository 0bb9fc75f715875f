/*
 * Drives pattern creation on SavePatternActivity through its step field. In step 1, a pattern of
 * four or more cells is stored as a string and the screen moves to step 2. In step 2, a matching
 * pattern is saved and synced and all apps are relocked; a mismatch shows the retry state and step
 * stays at 2. After saving, the activity either swaps to the done layout or finishes at once.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.view.View;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;

class SavePatternInputListener implements LockPatternView.OnPatternListener {
    final SavePatternActivity owner;

    SavePatternInputListener(SavePatternActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPatternStart() {
        // Starting a stroke shows the release hint and cancels a pending clear so it cannot erase
        // the new stroke.
        owner.updateStepUi(1);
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
        switch (owner.step) {
            case 1: {
                // E.g. a three-cell pattern shows state 2, and step stays 1 until a longer one is
                // drawn.
                if (pattern.size() < 4) {
                    owner.updateStepUi(2);
                } else {
                    final LockPatternView lpv = owner.lockPatternView;
                    // Only the string form of the first pattern is kept, for comparison in step 2.
                    owner.firstPatternHash = PatternUtils.cellsToString(lpv.getPattern());
                    owner.step = 2;
                    lpv.clearPattern();
                    owner.updateStepUi(0);
                }
            }
            break;

            case 2: {
                // Step 2 applies no length check; it only compares the string forms.
                final String secondPatternHash = PatternUtils.cellsToString(owner.lockPatternView.getPattern());
                if (owner.firstPatternHash.equals(secondPatternHash)) {
                    PatternUtils.savePattern(owner.lockPatternView.getPattern());
                    PatternUtils.syncPassword();
                    LockServiceClient.relockAllApps();
                    // With method switch on, the save also reports the change and turns off the
                    // app-lock password requirement.
                    if (owner.enableMethodSwitch) {
                        AppLockReport.reportActivity(3, 44, 1);
                        AppLockPrefs.getInstance().setPasswordRequired(false);
                        AppLockPrefs.getInstance().setPassword("");
                    }
                    // When promptResult is set, the done layout replaces the drawing layout;
                    // otherwise finishWithResult runs straight away.
                    if (owner.promptResult) {
                        owner.findViewById(R.id.lockpattern_layout_set).setVisibility(View.GONE);
                        owner.findViewById(R.id.lockpattern_layout_done).setVisibility(View.VISIBLE);

                        if (!AppLockUtil.isLoggedIn()) {
                            owner.findViewById(R.id.lockpattern_subtitle_done).setVisibility(View.GONE);
                        }
                    } else {
                        owner.finishWithResult();
                    }

                } else {
                    owner.updateStepUi(3);
                }
            }
            break;

        }

    }

}
