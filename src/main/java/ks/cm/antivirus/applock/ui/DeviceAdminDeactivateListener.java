package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.applock.util.AppLockPrefs;

/**
 * Turns device administration off, and with it the safe scan protection of the settings screen.
 */
class DeviceAdminDeactivateListener implements View.OnClickListener {
    final AppLockSettingActivity activity;
    final CommonShowDialog dialog;

    DeviceAdminDeactivateListener(AppLockSettingActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (activity.deviceAdminManager != null) {
            activity.deviceAdminManager.deactivate();
        }
        AppLockPrefs.getInstance().setAutoLock(false);
        activity.safeScanToggle.setChecked(false);
    }
}
