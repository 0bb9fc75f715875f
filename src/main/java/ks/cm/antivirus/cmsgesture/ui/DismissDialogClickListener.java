/*
 * On click, dismisses only the CommonShowDialog it was built with; the owner activity's own dialog
 * field and state are left alone.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final CheckPatternActivity owner;
    final CommonShowDialog dialog;

    DismissDialogClickListener(CheckPatternActivity owner, CommonShowDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

       @Override
       public void onClick(View v) {
           this.dialog.dismiss();
       }

}
