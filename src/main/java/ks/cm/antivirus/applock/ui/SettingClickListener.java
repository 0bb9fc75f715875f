package ks.cm.antivirus.applock.ui;

import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.util.AppLockPrefs;

/**
 * Rows of the app lock settings screen.
 */
class SettingClickListener implements View.OnClickListener {
    final AppLockSettingActivity activity;

    SettingClickListener(AppLockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left:
                activity.finish();
                break;
            case R.id.setting_change_password:
                activity.startChangePassword();
                break;
            case R.id.setting_safe_scan_layout:
                // Safe scan follows device administration: while it is active the row offers to
                // turn it off, otherwise activation is requested and reported once it succeeds.
                if (activity.deviceAdminManager != null && activity.deviceAdminManager.isAdminActive()) {
                    activity.showDeviceAdminDialog();
                } else if (activity.deviceAdminManager != null) {
                    activity.awaitingAntiTheftResult = true;
                    activity.markLockExempt();
                    activity.deviceAdminManager.activate(activity);
                }
                break;
            case R.id.setting_invisable_pattern_path_layout: {
                boolean enabled = !AppLockPrefs.getInstance().isPatternEnabled();
                AppLockPrefs.getInstance().setPatternEnabled(enabled);
                activity.patternPathToggle.setChecked(enabled);
                break;
            }
            case R.id.setting_temp_unlock_layout:
                activity.onTempUnlockRequested();
                break;
            case R.id.setting_intruder_selfie:
                activity.startIntruderSelfieSettings();
                break;
            case R.id.setting_temp_unlock_hint_layout:
                activity.toggleTempUnlockHint();
                break;
            case R.id.setting_universal_lock_layout:
                activity.toggleUniversalLock();
                break;
            default:
                break;
        }
    }
}
