/*
 * Cancel-style click handler whose only action is dismissing the dialog it was constructed with.
 * Nothing in the activity changes.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DismissOnlyCancelClickListener implements View.OnClickListener {

    final AppLockScreenActivity activity;
    final CommonShowDialog dialog;

    DismissOnlyCancelClickListener(AppLockScreenActivity activity, CommonShowDialog d) {
        this.activity = activity;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
