/*
 * Runnable that sets the adapter's autoStartPending flag to true when it runs.
 */
package ks.cm.antivirus.scan.result;

class EnableFlagRunnable implements Runnable {

	final ScanListResultAdapter adapter;

	EnableFlagRunnable(final ScanListResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		this.adapter.autoStartPending = true;
	}

}
