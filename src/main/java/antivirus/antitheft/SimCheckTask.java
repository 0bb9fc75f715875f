/*
 * Runnable that runs one SIM change check on its monitor when the handler fires it.
 */
package antivirus.antitheft;

class SimCheckTask implements Runnable {
	final SimCardMonitor owner;

	SimCheckTask(SimCardMonitor monitor) {
		owner = monitor;
	}

	@Override
	public void run() {
		owner.checkSimChangeFromService2();
	}
}
