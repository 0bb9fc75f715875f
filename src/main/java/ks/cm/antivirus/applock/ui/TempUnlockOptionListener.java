package ks.cm.antivirus.applock.ui;

import android.app.Dialog;
import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.app.LockMode;
import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;

/**
 * An option of the temporary unlock dialog: until screen off, for 5 minutes, or never (lock on
 * every exit). The choice is saved, the locks are applied again and the settings label follows.
 */
class TempUnlockOptionListener implements View.OnClickListener {
    final AppLockSettingActivity activity;
    final View contentView;
    final Dialog dialog;

    TempUnlockOptionListener(AppLockSettingActivity activity, View contentView, Dialog dialog) {
        this.activity = activity;
        this.contentView = contentView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LockMode lockMode;
        switch (v.getId()) {
            case R.id.remember_me_session:
                lockMode = LockMode.LockWhenScreenOff;
                break;
            case R.id.remember_me_5min:
                lockMode = LockMode.LockWhenIdle;
                break;
            case R.id.remember_me_disable:
                lockMode = LockMode.LockWhenExitApp;
                break;
            default:
                return;
        }
        AppLockPrefs.getInstance().setLockMode(lockMode);
        LockServiceClient.relockAllApps();
        dialog.dismiss();
        activity.settingHandler.sendEmptyMessage(SettingHandler.MSG_REFRESH_TEMP_UNLOCK);
    }
}
