/*
 * Click listener that dismisses the ShowDialog passed to its constructor, whatever view was
 * clicked.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class DismissDialogListener implements View.OnClickListener {
	final ProtectionListActivity owner;
	final ShowDialog dialog;
	
	DismissDialogListener(ProtectionListActivity activity, ShowDialog dialog) {
		this.owner = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		 this.dialog.dismiss();
	}
}
