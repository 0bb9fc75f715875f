/*
 * Update callback that posts message 1 to the UI handler when an update finishes, so
 * ScanMainHandler calls refreshVirusDbVersion; the start callback does nothing.
 */
package ks.cm.antivirus.scan;

import ks.cm.antivirus.update.UpdateUI.VirusDatabaseCallBack;

class VirusDatabaseUpdateCallback implements VirusDatabaseCallBack {
	
	final ScanMainActivity activity;
	
	VirusDatabaseUpdateCallback(ScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateFinish() {
		activity.uiHandler.sendEmptyMessage(1);
	}

	@Override
	public void onUpdateStart() {
	}
}
