/*
 * Click listener bound to one dialog instance; a tap dismisses that dialog and leaves the
 * confirm-code activity open.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class CloseDialogClickListener implements View.OnClickListener {
    final ConfirmCodeActivity2 activity;
    final CommonShowDialog dialog;
    
    CloseDialogClickListener(ConfirmCodeActivity2 activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
