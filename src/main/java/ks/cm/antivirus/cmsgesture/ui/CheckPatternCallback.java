/*
 * Handles the integer outcome of a credential confirmation for the pattern check screen. Result 1
 * stops the pending clear and countdown messages. In advanced-guard mode it then finishes with
 * RESULT_OK; otherwise it resets the stored countdown, leave time and error count and opens a
 * pattern or app-lock password screen. Result -1 schedules a retry dialog and -5 shows the
 * no-network dialog. The task is then cancelled and cleared, so later results for it are ignored.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.content.Intent;

import antivirus.antitheft.ConfirmCredentialsTask;
import ks.cm.antivirus.applock.password.AppLockChangePasswordActivity;
import ks.cm.antivirus.common.utils.IntentUtils;

class CheckPatternCallback implements ConfirmCredentialsTask.Callback {
    final CheckPatternActivity owner;
    CheckPatternCallback(CheckPatternActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result) {
        // Results that arrive after the task reference has been cleared do nothing, including
        // broadcasts forwarded by ScreenResultReceiver.
        if (null != owner.confirmCredentialsTask) {

            if (1 == result) {
                // What values 256 and 1 are the pattern clear and the countdown tick in
                // CheckPatternHandler, so removing both keeps the lockout timer from running on
                // after success.
                owner.handler.removeMessages(256);
                owner.handler.removeMessages(1);
                owner.countdownRemaining = 0;
                if (!owner.advancedGuard) {

                    owner.finish();
                    // -1 marks no countdown and no leave time, and 3 restores the full attempt
                    // count that CheckPatternInputListener stores on each error.
                    PatternSecurityPrefs.getInstance().setCountDownTime(-1);
                    PatternSecurityPrefs.getInstance().setLeaveTime(-1);
                    PatternSecurityPrefs.getInstance().setInputErrorTime(3);

                    Intent confirmIntent = null;
                    // The pattern flow reopens SavePatternActivity in confirm mode with title and
                    // target intent; the app-lock flow uses the change-password screen with plain
                    // "intent" and "title" keys.
                    if (!owner.launchFromAppLock) {
                        confirmIntent = new Intent(owner, SavePatternActivity.class);
                        confirmIntent.putExtra(SavePatternActivity.EXTRA_LAUNCH_MODE, SavePatternActivity.MODE_CONFIRM);
                        confirmIntent.putExtra(SavePatternActivity.EXTRA_TITLE, owner.title);
                        confirmIntent.putExtra(SavePatternActivity.EXTRA_INTENT, owner.targetIntent);
                    } else {
                        confirmIntent = new Intent(owner, AppLockChangePasswordActivity.class);
                        confirmIntent.putExtra("intent", owner.targetIntent);
                        confirmIntent.putExtra("title", owner.title);
                    }

                    IntentUtils.startActivity(owner, confirmIntent);
                } else {
                    owner.setResult(CheckPatternActivity.RESULT_OK);
                    owner.finish();
                }
            } else if (-1 == result) {
                // The retry dialog is posted on the handler 250 ms later instead of being shown
                // inside this callback.
                owner.handler.postDelayed(new RetryRunnable(this), 250L);
            } else if (-5 == result) {
                owner.showNoNetworkDialog();
            }
            if (null != owner.confirmCredentialsTask) {
                owner.confirmCredentialsTask.cancel(true);
                owner.confirmCredentialsTask = null;
            }
        }
    }
}
