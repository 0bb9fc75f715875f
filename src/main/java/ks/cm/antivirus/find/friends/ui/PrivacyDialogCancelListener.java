/*
 * Cancel button of the privacy dialog: it dismisses the dialog, then notifies the helper's
 * cancelListener when one is set. Without a listener the click only closes the dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class PrivacyDialogCancelListener implements View.OnClickListener {
    final PrivacyDialogHelper helper;
    final CommonShowDialog dialog;

    PrivacyDialogCancelListener(PrivacyDialogHelper helper, CommonShowDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (helper.cancelListener != null) {
            helper.cancelListener.onCancelClicked();
        }
    }
}
