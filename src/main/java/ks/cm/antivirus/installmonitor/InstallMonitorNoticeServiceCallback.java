/*
 * Receives scan-engine connection events and keeps the activity's scanEngine field in step:
 * onConnected wraps the binder as an IScanEngine proxy, while onDisconnected and onFailed set it
 * back to null. onReady does nothing, so code reading scanEngine must still allow for null.
 */
package ks.cm.antivirus.installmonitor;

import android.content.ComponentName;
import android.os.IBinder;

import ks.cm.antivirus.neweng.service.IBindHelper;
import ks.cm.antivirus.neweng.service.IScanEngine;

class InstallMonitorNoticeServiceCallback implements IBindHelper.IReadyCallBack {
	
	final InstallMonitorNoticeActivity activity;

	
	InstallMonitorNoticeServiceCallback(InstallMonitorNoticeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDisconnected(ComponentName name) {
		activity.scanEngine = null;
	}

	@Override
	public void onConnected(ComponentName name, IBinder service) {
		activity.scanEngine = IScanEngine.Stub.asInterface(service);
	}

	@Override
	public void onReady() {
	}
	
	@Override
	public void onFailed() {
		activity.scanEngine = null;
	}
}
