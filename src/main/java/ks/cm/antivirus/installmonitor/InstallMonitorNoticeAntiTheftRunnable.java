/*
 * Runnable that calls startAction(4) on the shared AntitheftManager instance when it runs; it
 * keeps a reference to the notice activity that built it.
 */
package ks.cm.antivirus.installmonitor;

import ks.cm.antivirus.antitheft.ui.AntitheftManager;

class InstallMonitorNoticeAntiTheftRunnable implements Runnable {
	
	final InstallMonitorNoticeActivity activity;
	
	InstallMonitorNoticeAntiTheftRunnable(InstallMonitorNoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AntitheftManager.getInstance().startAction(4);
	}

}
