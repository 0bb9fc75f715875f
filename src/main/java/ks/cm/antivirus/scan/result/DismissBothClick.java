/*
 * Button handler for the enable-protection confirmation that closes the parent's dialog and this
 * confirmation, and leaves the item in the list.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class DismissBothClick implements android.view.View.OnClickListener {

	final EnableProtectDialogClick parent;
	final ShowDialog dialog;
	
	DismissBothClick(final EnableProtectDialogClick parent, final ShowDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
    public void onClick(final View v) {
		this.parent.dialog.dismiss();
		this.dialog.dismiss();
    }
	
}
