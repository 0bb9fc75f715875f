/*
 * Click handler that closes its dialog and nothing else; the adapter's state and list stay
 * unchanged.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class DismissClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ShowDialog dialog;
	
	DismissClick(final ScanListResultAdapter adapter, final ShowDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
    public void onClick(final View v) {
		this.dialog.dismiss();
	}
	
}
