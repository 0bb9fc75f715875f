/*
 * Connects a button of a CommonShowDialog on the SMS result screen to closing that dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class SmsDismissListener implements View.OnClickListener {
    final private SMSResultActivity activity;
    final private CommonShowDialog dialog;
    
    SmsDismissListener(SMSResultActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    /**
     * Closes only the dialog. Unlike SmsResultInviteFriendClickListener, the activity stays open.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
