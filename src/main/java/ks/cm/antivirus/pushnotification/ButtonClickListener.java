package ks.cm.antivirus.pushnotification;

import android.view.View;

/**
 * The push dialog's button: carries out the dialog's action with its parameter.
 */
class ButtonClickListener implements View.OnClickListener {
    final PushNotificationDialog dialog;
    final int actionType;
    final String param;

    ButtonClickListener(PushNotificationDialog dialog, int actionType, String param) {
        this.dialog = dialog;
        this.actionType = actionType;
        this.param = param;
    }

    @Override
    public void onClick(View v) {
        dialog.performAction(actionType, param);
    }
}
