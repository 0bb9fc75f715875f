/*
 * Closes the specific CommonShowDialog given at construction when clicked, without starting any
 * further action on the owner activity.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DismissOnlyClickListener implements View.OnClickListener {
    final CheckPatternActivity owner;
    final CommonShowDialog dialog;

    DismissOnlyClickListener(CheckPatternActivity owner, CommonShowDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

       @Override
       public void onClick(View v) {
           this.dialog.dismiss();
       }

}
