package ks.cm.antivirus.installmonitor;

import antivirus.antitheft.AntiTheftManager;

/**
 * Posted after device-admin deactivation starts, and runs on the poster's handler.
 */
class InstallMonitorNoticeAntiTheftRunnable implements Runnable {
	
	final InstallMonitorNoticeActivity activity;
	
	InstallMonitorNoticeAntiTheftRunnable(InstallMonitorNoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AntiTheftManager.getInstance().startAction(4);
	}

}
