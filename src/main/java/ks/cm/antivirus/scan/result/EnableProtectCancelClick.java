/*
 * Handler for the enable-protection confirmation's cancel-slot button, which
 * EnableProtectDialogClick labels with the trusted text. It closes the confirmation and then
 * dismisses the parent's item through the adapter.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class EnableProtectCancelClick implements android.view.View.OnClickListener {

	final EnableProtectDialogClick parent;
	final ShowDialog dialog;
	
	EnableProtectCancelClick(final EnableProtectDialogClick parent, final ShowDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
    public void onClick(final View v) {
		this.dialog.dismiss();
		this.parent.adapter.doDismissItem(this.parent.item);
    }
	
}
