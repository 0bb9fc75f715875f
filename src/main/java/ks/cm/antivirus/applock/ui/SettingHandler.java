package ks.cm.antivirus.applock.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0: the temporary unlock mode changed, so its label on the settings screen is updated.
 */
class SettingHandler extends Handler {
    static final int MSG_REFRESH_TEMP_UNLOCK = 0;

    final AppLockSettingActivity activity;

    SettingHandler(AppLockSettingActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_TEMP_UNLOCK:
                activity.tempUnlockTipView.setText(activity.getTempUnlockLabelRes());
                break;
            default:
                break;
        }
    }
}
