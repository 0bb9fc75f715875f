/*
 * Dismisses its CommonShowDialog and then asks the owning check activity to start a credentials
 * check, so the dialog closes before the check begins.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class ConfirmDialogClickListener implements View.OnClickListener {
    final CheckPatternActivity owner;
    final CommonShowDialog dialog;

    ConfirmDialogClickListener(CheckPatternActivity owner, CommonShowDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

       @Override
       public void onClick(View v) {
           this.dialog.dismiss();
           owner.startCredentialsCheck();
       }

}
