/*
 * Cancel button of the confirmation opened by TrustConfirmClick. It closes this confirmation and
 * leaves the item and the outer dialog as they are.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class DismissTrustCancelClick implements android.view.View.OnClickListener {

	final TrustConfirmClick parent;
	final ShowDialog dialog;
	
	DismissTrustCancelClick(final TrustConfirmClick parent, final ShowDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		this.dialog.dismiss();
	}
	
}
