/*
 * Click handler that sets the adapter's requestInFlight flag to true and then closes its dialog.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class EnableFlagAltOnClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ShowDialog dialog;

	EnableFlagAltOnClick(final ScanListResultAdapter adapter, final ShowDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v1) {
		// Set before dismiss(); with the flag true, LaunchIntentOnDismiss and OpenUrlOnDismiss
		// start an activity instead of calling autoOperate.
		this.adapter.requestInFlight = true;
		this.dialog.dismiss();
	}

}
