/*
 * Dismiss listener that checks the adapter's requestInFlight flag. When the flag is set, it starts
 * the activity built from the stored URL with request code 101. When the flag is clear, or when
 * building or starting the intent throws, it calls autoOperate.
 */
package ks.cm.antivirus.scan.result;

import android.content.DialogInterface;
import android.content.Intent;

import ks.cm.antivirus.utils.AppUtils;

class LaunchIntentOnDismiss implements DialogInterface.OnDismissListener {

	final ScanListResultAdapter adapter;
	final String url;

	LaunchIntentOnDismiss(final ScanListResultAdapter adapter, final String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		if (this.adapter.requestInFlight) {
			try {
				Intent i = AppUtils.createIntent(this.url);
				this.adapter.activity.startActivityForResult(i, 101);
			} catch (final Exception e) {
				// Any failure falls back to autoOperate, so the flow goes on without the launched
				// screen.
				this.adapter.autoOperate();
			}
		} else {
			this.adapter.autoOperate();
		}
	}

}
