/*
 * On click, dismisses whatever dialog is stored in the activity's dialog field at that moment, not
 * a dialog captured at construction.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final AppLockScreenActivity activity;

    DismissDialogClickListener(AppLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
