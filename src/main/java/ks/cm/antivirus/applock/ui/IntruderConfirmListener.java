/*
 * Confirms a new email: the trimmed text typed into the confirmation field must equal the address
 * entered earlier. On a match the activity applies it; otherwise a toast asks the user to try
 * again.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.widget.EditText;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.main.ShowDialog;

/**
 * Event listener for the "confirm" button of email editor
 */
class IntruderConfirmListener implements View.OnClickListener {

    final AppLockIntruderSelfieSettingActivity activity;
    final EditText input;
    final String recentEmail;
    final ShowDialog dialog;
    
    IntruderConfirmListener(AppLockIntruderSelfieSettingActivity activity, EditText input, String recentEmail, ShowDialog dialog) {
        super();
        this.activity = activity;
        this.input = input;
        this.recentEmail = recentEmail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String confirm = input.getText().toString().trim();
        if (recentEmail.equals(confirm)) {
            activity.applyNewEmail(confirm);
        } else {
            AccountUtils.showToast(activity, activity.getString(R.string.intl_antitheft_index_dialog_confirm_confirm), true);
        }
        // The dialog closes on both outcomes, so a mismatch needs the user to start the change
        // again.
        dialog.dismiss();
    }

}
