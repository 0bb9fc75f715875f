/*
 * Turns the result of a credentials confirmation task into screen changes on the passcode
 * activity. Result 1 either opens the change-password screen, passing on the activity's next
 * intent, or sets RESULT_OK when the activity came from advanced protection; both paths then
 * finish the activity. Result -1 shows the verify-failed dialog 250 ms later, and -5 shows the
 * offline forgot dialog.
 */
package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.content.Intent;

import antivirus.antitheft.ConfirmCredentialsTask;
import ks.cm.antivirus.applock.password.AppLockChangePasswordActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.GlobalPref;

class PasscodeCredentialsCallback implements ConfirmCredentialsTask.Callback {
    final AppLockCheckPasscodeActivity activity;

    PasscodeCredentialsCallback(final AppLockCheckPasscodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(final int result) {
        // A null task means the check was already handled or cancelled, so a late callback is
        // dropped here.
        if (activity.credentialsTask != null) {
            if (1 == result) {
                if (!activity.fromAdvancedProtection) {
                    // open the change password screen
                    GlobalPref.getInstance().setAppLockUnlocked(true);
                    Intent changePasswordIntent = new Intent(activity,
                    		AppLockChangePasswordActivity.class);
                    changePasswordIntent.putExtra("intent", activity.nextIntent);
                    IntentUtils.startActivity(activity, changePasswordIntent);
                    // The unlocked flag is set before the new screen starts, so that screen is not
                    // locked again. A second finish is also posted 10 ms later, in addition to the
                    // direct finish below.
                    activity.handler.postDelayed(new FinishActivityRunnable(this), 10);
                } else {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            } else if (result == -1) {
                activity.handler.postDelayed(new RetryCheckRunnable(this), 250);
            } else if (result == -5) {
                activity.showOfflineForgotDialog();
            }
            // Cleanup runs after every result, including unknown codes, so the next
            // startCredentialsCheck begins without a task left over.
            if (activity.credentialsTask != null) {
                activity.credentialsTask.cancel(true);
                activity.credentialsTask = null;
            }
        }

    }

}
