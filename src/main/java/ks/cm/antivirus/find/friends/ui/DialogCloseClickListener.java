/*
 * Click handler that closes the given dialog without touching the helper, so no entered text or
 * selected place is stored.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DialogCloseClickListener implements View.OnClickListener {
    final MarkPlaceDialogHelper helper;
    final CommonShowDialog dialog;

    DialogCloseClickListener(MarkPlaceDialogHelper markPlaceDialogHelper, CommonShowDialog commonShowDialog) {
        this.helper = markPlaceDialogHelper;
        this.dialog = commonShowDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
