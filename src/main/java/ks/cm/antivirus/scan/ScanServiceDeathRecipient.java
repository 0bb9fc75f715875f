/*
 * Death recipient that sets hasLanguageChanged, clears the engine under syncLock and, unless
 * AppSession reports idle, unbinds and rebinds the scan engine; the set flag makes the next
 * onReady reinitialise the shared page data.
 */
package ks.cm.antivirus.scan;

import android.os.IBinder;

import ks.cm.antivirus.main.AppSession;

class ScanServiceDeathRecipient implements IBinder.DeathRecipient {
	
	final ScanMainActivity activity;
	
	ScanServiceDeathRecipient(ScanMainActivity activity) {
		this.activity = activity;
	}

    @Override
    public void binderDied() {
        activity.writeDebugLog("ScanService挂了");
        activity.hasLanguageChanged = true;
        synchronized (activity.syncLock) {
            activity.scanEngine = null;
        }
        if (!AppSession.getInstance().isIdle()) {
            activity.unbindScanEngine();
            activity.bindScanEngine();
        }

    }
}
