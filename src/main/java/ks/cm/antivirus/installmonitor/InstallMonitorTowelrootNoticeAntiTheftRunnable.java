/*
 * Runnable that calls startAction(4) on the shared AntitheftManager instance; the towelroot notice
 * posts it 500 ms after opening device-admin deactivation.
 */
package ks.cm.antivirus.installmonitor;

import ks.cm.antivirus.antitheft.ui.AntitheftManager;

class InstallMonitorTowelrootNoticeAntiTheftRunnable implements Runnable {
	
	final InstallMonitorTowelrootNoticeActivity activity;
	
	InstallMonitorTowelrootNoticeAntiTheftRunnable(InstallMonitorTowelrootNoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AntitheftManager.getInstance().startAction(4);
	}

}
