/*
 * Named thread that runs ScanReceiver.handlePackageEvent for one intent, keeping that work off the
 * thread that called onReceive.
 */
package ks.cm.antivirus.watcher;

import android.content.Intent;

class ScanThread extends Thread {
	
	final ScanReceiver receiver;
	private final Intent intent;

    public ScanThread(ScanReceiver receiver, Intent intent) {
		super();
		this.receiver = receiver;
		this.intent = intent;
		this.setName("ScanReceiver:ScanThread");
	}

	@Override
    public void run() {
    	receiver.handlePackageEvent(this.intent);
    }
}
