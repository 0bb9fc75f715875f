/*
 * Acts as an invisible trampoline for unlocking a locked app. onCreate takes the
 * hide-notifications preference as a one-shot pending-unlock flag and clears it. On resume, a
 * pending unlock launches the passcode screen, or the pattern screen if no passcode is set, with
 * AppLockUnlockAppActivity for the app named in the unlock_app extra chained as the next step.
 * Otherwise it compares the stored unlock message, the current top component and the extra to
 * choose between resuming the lock screen and resetting the current app. It then clears the
 * message and posts a runnable holding this activity.
 */
package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.cmsgesture.ui.CheckPatternActivity;
import ks.cm.antivirus.main.MobileDubaApplication;

public class AppLockEntryActivity extends Activity {
    private static final String logTag = AppLockEntryActivity.class.getSimpleName();
	public static final String extraUnlockApp = "unlock_app";
    /**
     * Taken once in onCreate and consumed in the first onResume, so later resumes go down the
     * service branch.
     */
    private boolean pendingUnlock = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        pendingUnlock = AppLockPrefs.getInstance().isHideNotifications();
        // Cleared right after reading, so the next creation of this activity does not repeat the
        // unlock flow unless the preference is set again.
        AppLockPrefs.getInstance().setHideNotifications(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        if (pendingUnlock) {
            pendingUnlock = false;
            Intent intent;
            // A configured passcode selects the passcode screen; otherwise the pattern screen is
            // used, with its own extra keys for the next intent.
            if (AppLockPrefs.getInstance().isPasswordConfigured()) {
                intent = new Intent(MobileDubaApplication.getInstance(), AppLockCheckPasscodeActivity.class);
                Intent i = new Intent(MobileDubaApplication.getInstance(), AppLockUnlockAppActivity.class);
                // if user set passcode
                i.putExtra("app", getIntent().getStringExtra(AppLockEntryActivity.extraUnlockApp));
                intent.putExtra("extra_title", MobileDubaApplication.getInstance().getString(R.string.intl_menu_applock));
                intent.putExtra("extra_main_title", MobileDubaApplication.getInstance().getString(R.string.intl_applock_lock_screen_disable_lock));
                intent.putExtra("extra_subtitle", MobileDubaApplication.getInstance().getString(R.string.intl_lockpattern_unlock_to_continue));
                // AppLockCheckPasscodeActivity starts this chained intent from finishWithNext once
                // the code is accepted.
                intent.putExtra(AppLockCheckPasscodeActivity.extraNext, i);
                // Makes the check screen finish itself when it loses the foreground, so it does
                // not stay under the unlocked app.
                intent.putExtra("finish_on_pause", true);
                // NEW_TASK is needed because the intents are built from the application context.
                // CLEAR_TASK starts the check screen in a fresh task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                // Use pattern instead
                intent = new Intent(MobileDubaApplication.getInstance(), CheckPatternActivity.class);
                Intent i = new Intent(MobileDubaApplication.getInstance(), AppLockUnlockAppActivity.class);
                i.putExtra("app", getIntent().getStringExtra(AppLockEntryActivity.extraUnlockApp));
                intent.putExtra("extra_title", MobileDubaApplication.getInstance().getString(R.string.intl_menu_applock));
                intent.putExtra("extra_main_title", MobileDubaApplication.getInstance().getString(R.string.intl_applock_lock_screen_disable_lock));
                intent.putExtra("extra_subtitle", MobileDubaApplication.getInstance().getString(R.string.intl_lockpattern_unlock_to_continue));
                // The pattern screen takes the chained intent under extra_intent rather than the
                // passcode screen's extra_next key.
                intent.putExtra("extra_intent", i);
                intent.putExtra("launch_from_applock", true);
                intent.putExtra("extra_user_our_confirm", true);  
                intent.putExtra("finish_on_pause", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
        } else {
            // Resume or reset the lock service depending on the current top app
            ComponentName cn = AppLockUtil.getTopComponent(this);
            String unlockApp = AppLockPrefs.getInstance().getUnlockMessage();
            AppLockUtil.logMessage("AppLock.Entry", "RESUME app from pref = " + unlockApp);
            AppLockUtil.logMessage("AppLock.Entry", "RESUME app from currentTopApp = " + cn);
            AppLockUtil.logMessage("AppLock.Entry", "RESUME app from intent = " + getIntent().getStringExtra(extraUnlockApp));
            // The lock screen is resumed only when the stored message differs from the extra and
            // the top app's package equals the extra. For example, stored "" with extra and top
            // package "com.x" resumes; stored "com.x" with the same extra resets.
            if (!unlockApp.equals(getIntent().getStringExtra(extraUnlockApp)) && null != cn && cn.getPackageName().equals(getIntent().getStringExtra(extraUnlockApp))) {
                LockServiceClient.resumeAppLockScreen();
            } else {
                LockServiceClient.resetCurrentApp();
            }
            // Cleared so that a stale value cannot affect the comparison on a later entry.
            AppLockPrefs.getInstance().setUnlockMessage("");
            Handler h = new Handler();
            // A zero delay still defers the runnable to a later message on the looper, after
            // onResume has returned.
            h.postDelayed(new FinishEntryActivityRunnable(this), 0);
        }
	}
}
