/*
 * Click handler that turns the adapter's requestInFlight flag on and closes its dialog.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class EnableFlagOnClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ShowDialog dialog;

	EnableFlagOnClick(final ScanListResultAdapter adapter, final ShowDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v1) {
		// Setting the flag before the dialog closes lets a dismiss listener that reads it see
		// true.
		this.adapter.requestInFlight = true;
		this.dialog.dismiss();
	}

}
