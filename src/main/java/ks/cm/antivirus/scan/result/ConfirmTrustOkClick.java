package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

/**
 * OK button of the trust confirmation. It closes this dialog and the outer one, then trusts the
 * item's app through the engine and removes its row.
 */
class ConfirmTrustOkClick implements android.view.View.OnClickListener {

	final TrustConfirmClick parent;
	final ShowDialog dialog;
	
	ConfirmTrustOkClick(final TrustConfirmClick parent, final ShowDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		this.dialog.dismiss();
		this.parent.dialog.dismiss();
		ScanListResultAdapter.removeItem(this.parent.adapter, this.parent.item);
	}
	
}
