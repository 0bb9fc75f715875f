/*
 * Keeps one lazily created server that owns a binder built around itself and an APK data
 * collector, and hands that binder's IBinder out for cross-process binding.
 */
package ks.cm.antivirus.remotedata;

import android.os.IBinder;

public class RemoteDataServer {
	
	public static final String IS_REMOTE_DATA_BIND = "IsRemoteDataBind";
	
	private static final String TAG = RemoteDataServer.class.getSimpleName();

	private static RemoteDataServer instance = null;

	private IRemoteDataBinder binder = null;

	IRemoteControlBinder controlBinder = null;

	ApkDataCollector dataCache = null;

	public RemoteDataServer() {
		this.binder = new RemoteDataBinder(this);
		this.dataCache = new ApkDataCollector();
	}

	/**
	 * Synchronized so that concurrent first calls share one lazily created instance.
	 */
	public static synchronized RemoteDataServer getInstance() {
		if (instance == null) {
			instance = new RemoteDataServer();
		}
		return instance;
	}

	public IBinder getBinder() {
		return binder.asBinder();
	}

	/**
	 * Cuts at the first colon, so "com.app:remote" becomes "com.app"; a name without a colon is
	 * returned unchanged.
	 */
	final String trimProcessSuffix(String pkgWithProcessName) {
		String res = pkgWithProcessName;
		final int separatorIndex = pkgWithProcessName.indexOf(":");
		if (separatorIndex != -1) {
			res = pkgWithProcessName.substring(0, separatorIndex);
		}

		return res;
	}
}
