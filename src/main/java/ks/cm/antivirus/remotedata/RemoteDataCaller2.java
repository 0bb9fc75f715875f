package ks.cm.antivirus.remotedata;

import android.os.IBinder;

public class RemoteDataCaller2 {
	
	public static final String IS_REMOTE_DATA_BIND = "IsRemoteDataBind";
	
	private static final String TAG = RemoteDataCaller2.class.getSimpleName();

	private static RemoteDataCaller2 instance = null;

	private IRemoteDataBinder binder = null;

	IRemoteControlBinder controlBinder = null;

	ApkDataCollector dataCache = null;

	public RemoteDataCaller2() {
		this.binder = new RemoteDataBinder(this);
		this.dataCache = new ApkDataCollector();
	}

	public static synchronized RemoteDataCaller2 getInstance() {
		if (instance == null) {
			instance = new RemoteDataCaller2();
		}
		return instance;
	}

	public IBinder getBinder() {
		return binder.asBinder();
	}

	final String trimProcessSuffix(String pkgWithProcessName) {
		String res = pkgWithProcessName;
		final int separatorIndex = pkgWithProcessName.indexOf(":");
		if (separatorIndex != -1) {
			res = pkgWithProcessName.substring(0, separatorIndex);
		}

		return res;
	}
}
