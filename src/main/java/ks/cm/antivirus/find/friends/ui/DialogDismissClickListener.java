/*
 * Click handler whose only action is dismissing the dialog. Unlike the confirm handler, it runs no
 * validation and saves nothing.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DialogDismissClickListener implements View.OnClickListener {
    final MarkPlaceDialogHelper helper;
    final CommonShowDialog dialog;

    DialogDismissClickListener(MarkPlaceDialogHelper markPlaceDialogHelper, CommonShowDialog commonShowDialog) {
        this.helper = markPlaceDialogHelper;
        this.dialog = commonShowDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
