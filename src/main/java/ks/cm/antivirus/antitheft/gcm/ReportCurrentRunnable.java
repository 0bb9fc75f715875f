/*
 * Wipes at once for an expired 6001 command when device admin is inactive, using the arrival time
 * captured by ExpiredQueryCallback.
 */
package ks.cm.antivirus.antitheft.gcm;

import antivirus.antitheft.WipeUtil;
import ks.cm.antivirus.antitheft.report.WipeSource;

class ReportCurrentRunnable implements Runnable {
	final ExpiredQueryCallback parent;
	
	ReportCurrentRunnable(ExpiredQueryCallback inner){
		parent = inner;
	}
	
	@Override
	public void run() {
		new WipeUtil(parent.context).wipeByReport(WipeSource.Remote, parent.startTime);
	}
}
