/*
 * Immediate wipe for a fresh 6001 command when device admin is inactive. GcmMessageHandler posts
 * it before sending the "-1" report, and it uses the message arrival time as the start time.
 */
package ks.cm.antivirus.antitheft.gcm;

import android.content.Context;

import antivirus.antitheft.WipeUtil;
import ks.cm.antivirus.antitheft.report.WipeSource;

class ReportRemoteTimeRunnable implements Runnable {
	
	final GcmMessageHandler handler;
	final Context context;
	final long startTime;
	
	ReportRemoteTimeRunnable(GcmMessageHandler handler, Context context, final long startTime){
		this.handler = handler;
		this.context = context;
		this.startTime = startTime;
	}
	
	@Override
	public void run() {
		new WipeUtil(context).wipeByReport(WipeSource.Remote,
				startTime);
	}
}
