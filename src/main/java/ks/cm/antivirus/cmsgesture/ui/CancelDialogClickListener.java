/*
 * Closes the owning activity's shared dialog field when the bound view is clicked; no other
 * activity state changes.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final CheckPatternActivity owner;

    CancelDialogClickListener(CheckPatternActivity owner) {
        this.owner = owner;
    }

       @Override
       public void onClick(View v) {
           owner.dialog.dismiss();
       }

}
