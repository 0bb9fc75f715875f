/*
 * Cancel button of the confirmation opened by TrustConfirmAltClick. It closes only this
 * confirmation, so the item is not dismissed.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class DismissTrustAltCancelClick implements android.view.View.OnClickListener {
	
	final TrustConfirmAltClick parent;
	final ShowDialog dialog;
	
	DismissTrustAltCancelClick(final TrustConfirmAltClick parent, final ShowDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
    public void onClick(final View v) {
		this.dialog.dismiss();
	}

}
