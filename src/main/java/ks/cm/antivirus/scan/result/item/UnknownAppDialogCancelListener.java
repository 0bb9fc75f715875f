/*
 * Handles the consent dialog's negative button by setting the owner's cancelClicked flag before
 * dismissing, so the dismiss listener records result code 1 instead of 3.
 */
package ks.cm.antivirus.scan.result.item;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class UnknownAppDialogCancelListener implements View.OnClickListener {
    private final UnknownAppResultItem owner;
    private final CommonShowDialog dialog;

    UnknownAppDialogCancelListener(final UnknownAppResultItem owner, final CommonShowDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        owner.cancelClicked = true;
        dialog.dismiss();
    }
}
