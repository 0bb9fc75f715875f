/*
 * Loads extension data for a cached scan result. A fresh cache entry is reported to the UI
 * callback directly. A stale entry makes a request to the remote data service, whose reply comes
 * back through LoadExtCallbackStub.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import ks.cm.antivirus.neweng.service.ILoadExtCallBackForUi;
import ks.cm.antivirus.remotedata.RemoteDataCaller;

public class ApkResultLoader {
	ApkResultImpl apkResult;
	ILoadExtCallBackForUi callback;

	public void loadApkResult(String pkg, ILoadExtCallBackForUi callback, int flag, Context context)
			throws RemoteException {

		// Nothing is reported when the package is not cached or has no path.
		apkResult = CacheManager.getInstance(context).getCached(pkg);

		if (apkResult == null) {
			return;
		}

		this.callback = callback;

		RemoteDataCaller caller = RemoteDataCaller.getInstance();
		String path = apkResult.getPath();
		if (TextUtils.isEmpty(path)) {
			return;
		}

		if (isCacheFresh(apkResult)) {
			if (callback != null) {
				callback.reportResult(apkResult, apkResult.extVersion, flag, true);
			}
			return;
		}

		// When the service is not available, the stale entry is not reported at all.
		if (caller.isServiceAvailable()) {
			caller.getRemoteDataBinder().loadApkExt(pkg, path, new LoadExtCallbackStub(this), flag);
		}

	}

	/**
	 * 43200000 ms is 12 hours.
	 */
	private static long CACHE_EXPIRY_MS = 43200000;

	private boolean isCacheFresh(ApkResultImpl apk) {
		long now = System.currentTimeMillis();
		// extVersion is compared as a millisecond timestamp; one stored 11 hours ago is fresh, one
		// stored 13 hours ago is stale.
		return (now-apk.extVersion) <= CACHE_EXPIRY_MS;
	}

}
