/*
 * Click handler that clears the adapter's requestInFlight flag and then closes its dialog.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

class DisableFlagAltOnClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ShowDialog dialog;

	DisableFlagAltOnClick(final ScanListResultAdapter adapter, final ShowDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v1) {
		// The flag is cleared before dismiss(); LaunchIntentOnDismiss and OpenUrlOnDismiss call
		// autoOperate when they find it false.
		this.adapter.requestInFlight = false;
		this.dialog.dismiss();
	}

}
