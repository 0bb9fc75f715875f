/*
 * Click listener tied to a single dialog; a tap dismisses that dialog without finishing or
 * otherwise touching the confirm-code activity.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final ConfirmCodeActivity2 activity;
    final CommonShowDialog dialog;
    
    DismissDialogClickListener(ConfirmCodeActivity2 activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
