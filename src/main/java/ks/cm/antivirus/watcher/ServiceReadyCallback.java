/*
 * Bind callback for ScanEngineHelper. On connection it stores the engine proxy and starts the
 * unbind timer. On ready it marks the helper bound, clears finished and starts draining queued
 * requests. Disconnect and failure leave the state unchanged.
 */
package ks.cm.antivirus.watcher;

import android.content.ComponentName;
import android.os.IBinder;

import ks.cm.antivirus.neweng.service.IBindHelper;
import ks.cm.antivirus.neweng.service.IScanEngine;

class ServiceReadyCallback implements IBindHelper.IReadyCallBack {
	
	final ScanEngineHelper helper;

    ServiceReadyCallback(ScanEngineHelper helper) {
		this.helper = helper;
	}

	@Override
    public void onDisconnected(ComponentName componentName) {
    }

    @Override
    public void onConnected(ComponentName componentName, IBinder service) {
    	// Engine calls check this field as well as bound, so requests drained while it is still
    	// null are skipped.
    	helper.scanEngine = IScanEngine.Stub.asInterface(service);
        UnbindTimerThread unbindThread = new UnbindTimerThread(helper);
        unbindThread.start();
    }

    @Override
    public void onReady() {
    	helper.bound = true;
    	helper.finished = false;
    	helper.startDrain();
    }

    @Override
    public void onFailed() {
    }
}
