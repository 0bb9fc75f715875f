/*
 * Handles the uninstall confirmation click on the settings screen. It closes the dialog, then
 * uninstalls directly when neither app lock nor the protection guard is on, and otherwise asks for
 * the passcode or pattern first.
 */
package ks.cm.antivirus.main;

import android.content.Intent;
import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.ui.AppLockCheckPasscodeActivity;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.cmsgesture.ui.CheckPatternActivity;
import ks.cm.antivirus.common.utils.IntentUtils;

class SettingProtectionClickListener implements View.OnClickListener {

	final SettingMainActivity activity;
	final ShowDialog dialog;

	SettingProtectionClickListener(final SettingMainActivity activity, final ShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();

		if (!AppLockPrefs.getInstance().isLockEnabled() && !IntentUtils.isProtectionGuardEnabled()) {
			activity.requestUninstall();
		} else {
			// The passcode screen is used when a password is set, otherwise the pattern screen
			// with an uninstall title. Both use request code 1, so the activity's onActivityResult
			// handles the outcome.
			if (AppLockPrefs.getInstance().isPasswordConfigured()) {
				final Intent intent = new Intent(activity, AppLockCheckPasscodeActivity.class);
				intent.putExtra("launch_mode_advanced_protection_guard", true);
				activity.startActivityForResult(intent, 1);
			} else {
				final Intent intent = new Intent(activity, CheckPatternActivity.class);
				intent.putExtra("extra_title", activity.getString(R.string.intl_applock_setting_uninstall_title));
				intent.putExtra("extra_user_our_confirm", true);
				intent.putExtra("launch_mode_advanced_protection_guard", true);
				activity.startActivityForResult(intent, 1);
			}
		}

	}

}
