/*
 * Handles a tap in the account chooser dialog by closing the dialog and then doing one of three
 * things: open the email entry dialog, show a tip when the chosen address is already the current
 * one, or apply the chosen address through the activity.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.adapter.ChangeAccountsAdapter;
import ks.cm.antivirus.main.ShowDialog;

class AccountSelectListener implements View.OnClickListener {
	final AppLockIntruderSelfieSettingActivity activity;

	final ShowDialog dialog;
	final ChangeAccountsAdapter adapter;

	AccountSelectListener(AppLockIntruderSelfieSettingActivity activity, final ShowDialog dialog, final ChangeAccountsAdapter adapter) {
		this.activity = activity;
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The dialog is already dismissed here, so a missing adapter or account list just closes
		// it with no further action.
		if (adapter == null || activity.accounts == null) {
			return;
		} else {
			// Only the first selected position is read. With four accounts, index 3 or any
			// out-of-range index opens the entry dialog, while index 1 is compared with the
			// current email.
			int index = adapter.getSelectedPositions().get(0);
			// the last entry stands for entering a new address
			if(index == activity.accounts.size() - 1 || index < 0 || index >= activity.accounts.size()){
				activity.showEmailEditDialog();
			}else{
				String selectedEmail = activity.accounts.get(index);
				if(selectedEmail.equals(activity.currentEmail)){
					activity.showChangeTipDialog();
				}else{
					activity.applyNewEmail(selectedEmail);
				}
			}
		}
	}
}
