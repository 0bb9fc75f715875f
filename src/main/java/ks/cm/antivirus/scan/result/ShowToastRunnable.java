/*
 * Runnable that shows a given toast when it runs, so the toast can be posted to a handler and
 * displayed later.
 */
package ks.cm.antivirus.scan.result;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {

	final ScanListResultAdapter adapter;
	final Toast toast;

	ShowToastRunnable(final ScanListResultAdapter adapter, final Toast toast) {
		this.adapter = adapter;
		this.toast = toast;
	}
	
	@Override
	public void run() {
		this.toast.show();
	}
	
}
