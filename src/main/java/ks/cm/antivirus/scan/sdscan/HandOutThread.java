/*
 * Worker thread that takes queued paths and dispatches them. It exits with state set to 3 once
 * state is 2. When the queue yields nothing in state 4, it flushes the primary scanner and
 * returns.
 */
package ks.cm.antivirus.scan.sdscan;

import android.text.TextUtils;

class HandOutThread extends Thread {

	final SecurityScanDispatcher partner;

	public HandOutThread(SecurityScanDispatcher partner) {
		super();
		this.partner = partner;
		setName("SecurityScanDispatcher:HandOutThread");
	}

	@Override
	public void run() {
		do {
			// canceling
			if (2 == partner.state) {
				break;
			}
			String path = partner.takePath();
			if (!TextUtils.isEmpty(path)) {
				partner.dispatchPath(path);
				continue;
			}
			// waiting for finish
			if (4 == partner.state) {
				partner.flushPrimary();
				return;
			}
		} while (true);
		partner.state = 3;
	}
}
