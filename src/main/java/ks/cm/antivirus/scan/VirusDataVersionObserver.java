/*
 * Binder stub for virus data version changes that posts message 1 to the UI handler, so
 * ScanMainHandler refreshes the database version on the main thread.
 */
package ks.cm.antivirus.scan;

import ks.cm.antivirus.remotedata.IVirusDataVersion;

import ks.cm.antivirus.remotedata.IVirusDataVersion;

class VirusDataVersionObserver extends  IVirusDataVersion.Stub {
	
	final ScanMainActivity activity;
	
	VirusDataVersionObserver(ScanMainActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onVersionChanged() {
        activity.uiHandler.sendEmptyMessage(1);
    }
}
