/*
 * Carries out the wipe for a fresh 6001 command on the main thread, reading the context and start
 * time from its ReportTimedCallback.
 */
package ks.cm.antivirus.antitheft.gcm;

import antivirus.antitheft.WipeUtil;
import ks.cm.antivirus.antitheft.report.WipeSource;

class ReportTimedRunnable implements Runnable {

	final ReportTimedCallback parent;
	
	ReportTimedRunnable(ReportTimedCallback inner){
		parent = inner;
	}
	
	@Override
	public void run() {
		new WipeUtil(parent.context).wipeByReport(WipeSource.Remote, parent.startTime);
	}

}
