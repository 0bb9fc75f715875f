package ks.cm.antivirus.neweng.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import ks.cm.antivirus.main.MyCrashHandler;

/**
 * Stores the binder on its helper and turns connect failures into EVENT_FAILED.
 */
class BindConnection implements ServiceConnection {
	final ServiceBindHelper helper;

	BindConnection(ServiceBindHelper helper1) {
		helper = helper1;
	}

	@Override
	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		helper.binder = ibinder;
		try {
			synchronized (ServiceBindHelper.LOCK) {
				// Event 0 is EVENT_CONNECTED. It is dispatched before onServiceConnected, all
				// under the shared LOCK.
				helper.dispatchEvent(0);
				helper.onServiceConnected(ibinder);
			}
		} catch (Exception exception) {
			helper.failCount++;
			// Only the fifth failure is reported. Later failures increment the count without
			// reporting again.
			if (helper.failCount == 5)
				MyCrashHandler.getInstance().reportException(exception, "3002");
			// Event 2 is EVENT_FAILED.
			helper.dispatchEvent(2);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentname) {
	}
}
