/*
 * Runnable that cancels a given toast when it runs; IgnoreHoleClick posts it one second after
 * showing the toast.
 */
package ks.cm.antivirus.scan.result;

import android.widget.Toast;

class CancelToastRunnable implements Runnable {

	final IgnoreHoleClick parent;
	final Toast toast;
	
	CancelToastRunnable(final IgnoreHoleClick parent, final Toast toast) {
		this.parent = parent;
		this.toast = toast;
	}
	
	@Override
	public void run() {
		this.toast.cancel();
	}
	
}
