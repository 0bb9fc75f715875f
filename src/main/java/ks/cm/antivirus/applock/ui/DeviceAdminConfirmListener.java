package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * Keeps device administration on: the dialog only closes.
 */
class DeviceAdminConfirmListener implements View.OnClickListener {
    final AppLockSettingActivity activity;
    final CommonShowDialog dialog;

    DeviceAdminConfirmListener(AppLockSettingActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
