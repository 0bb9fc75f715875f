/*
 * Click handler that closes its dialog straight away with dismiss; it does not post to the UI
 * thread or check whether the activity is finishing.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class DismissClickListenerSecondary implements View.OnClickListener {
    final FindFriendsActivity2 activity;
    final CommonShowDialog dialog;
    
    DismissClickListenerSecondary(FindFriendsActivity2 activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // The dialog must be non-null, because dismiss is called on it without a check.
        dialog.dismiss();
    }
}
