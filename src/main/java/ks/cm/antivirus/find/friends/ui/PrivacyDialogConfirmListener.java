/*
 * Confirm button of the privacy dialog: it dismisses the dialog, calls the helper's okListener
 * when one is set, and then stores true under PREF_PRIVACY_SHOWN_KEY in GlobalPref.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.main.GlobalPref;

class PrivacyDialogConfirmListener implements View.OnClickListener {
    final PrivacyDialogHelper helper;
    final CommonShowDialog dialog;

    PrivacyDialogConfirmListener(PrivacyDialogHelper helper, CommonShowDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        if (helper.okListener != null) {
            helper.okListener.onOkClicked();
        }

        // The flag is written even when there is no okListener, but only after the callback
        // returns, so an exception there leaves it unset.
        GlobalPref.getInstance().putBoolean(PrivacyDialogHelper.PREF_PRIVACY_SHOWN_KEY, true);
    }
}
