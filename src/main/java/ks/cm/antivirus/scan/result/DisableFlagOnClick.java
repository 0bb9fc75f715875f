/*
 * Click handler that sets the adapter's requestInFlight flag to false and closes its dialog.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class DisableFlagOnClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ShowDialog dialog;

	DisableFlagOnClick(final ScanListResultAdapter adapter, final ShowDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		// Cleared before the dialog closes, so a dismiss listener that reads the flag falls back
		// to autoOperate.
		this.adapter.requestInFlight = false;
		this.dialog.dismiss();
	}

}
