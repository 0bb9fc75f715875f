package ks.cm.antivirus.installmonitor;

import antivirus.antitheft.AntiTheftManager;

/**
 * Posted 500 ms after startUninstall opens the Settings admin screen.
 */
class InstallMonitorTowelrootNoticeAntiTheftRunnable implements Runnable {
	
	final InstallMonitorTowelrootNoticeActivity activity;
	
	InstallMonitorTowelrootNoticeAntiTheftRunnable(InstallMonitorTowelrootNoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AntiTheftManager.getInstance().startAction(4);
	}

}
