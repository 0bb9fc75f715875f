/*
 * Validates the email typed into the input dialog and picks the next step. An empty or badly
 * formed address leaves the dialog open with a toast. Otherwise the dialog closes and one of three
 * steps follows: a tip when the address equals the stored one, direct use when it is among the
 * activity's accounts, or a confirmation dialog for any other address.
 */
package ks.cm.antivirus.applock.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.main.ShowDialog;

/**
 * Click listener for the "confirm" button of the email input dialog
 */
class IntruderPasswordConfirmListener implements View.OnClickListener {

    final AppLockIntruderSelfieSettingActivity activity;
    final EditText input;
    final ShowDialog dialog; 
    
    IntruderPasswordConfirmListener(AppLockIntruderSelfieSettingActivity activity, EditText input, ShowDialog dialog) {
        super();
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This local string shadows the field; this.input is the EditText. The text is not
        // trimmed, so spaces count toward the checks below.
        String input = this.input.getText().toString();
        // The first two checks keep the dialog open, so the user can correct the text in place.
        if (TextUtils.isEmpty(input)) {
            AccountUtils.showToast(activity, activity.getString(R.string.intl_antitheft_index_edit_empty), true);
        } else if (!AccountUtils.isValidAccount(input)) {
            AccountUtils.showToast(activity, activity.getString(R.string.intl_antitheft_index_edit_format), true);
        } else if (input.equals(AppLockPrefs.getInstance().getImagePath())) {
            dialog.dismiss();
            activity.showChangeTipDialog();
        } else if (activity.accounts != null && activity.accounts.contains(input)) {
            dialog.dismiss();
            activity.applyNewEmail(input);
        } else {
            dialog.dismiss();
            activity.showConfirmEmailDialog(input);
        }
    }

}
