/*
 * Receives the binder reply for an extension-data load. On success it stores the JSON and version
 * into the loader's result and resets its cached description.
 */
package ks.cm.antivirus.neweng;

import android.os.RemoteException;

import ks.cm.antivirus.neweng.service.ILoadExtCallBack;

class LoadExtCallbackStub extends ILoadExtCallBack.Stub {

	final ApkResultLoader owner;

	LoadExtCallbackStub(ApkResultLoader apkResultLoader) {
		super();
		owner = apkResultLoader;
	}

	@Override
	public void reportResult(String extJson, long extVersion, int flag, boolean success)
			throws RemoteException {

		if (success) {
			owner.apkResult.extJson = extJson;
			owner.apkResult.extVersion = extVersion;
			owner.apkResult.resetExtDesc();
		}
		// The loader's callback is told on failure too, with the result's old ext data.
		if (owner.callback != null) {
			owner.callback.reportResult(owner.apkResult, extVersion, flag, success);
		}
	}
}
