/*
 * Receives the result of ApkScanHelper's single-file scan. It enriches the result with adware
 * counters and a privacy rule taken from the remote data service, then keeps it for the helper.
 * For a result with a positive adware counter, it also starts an extension-data load.
 */
package ks.cm.antivirus.neweng;

import android.os.RemoteException;
import android.text.TextUtils;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.privacy.rule.PrivacyRuleBuilder;
import ks.cm.antivirus.remotedata.ApkData;
import ks.cm.antivirus.remotedata.RemoteDataCaller;

class SingleApkScanCallback implements ScanInterface.IScanCallBack {

	IApkResult result;

	final ApkScanHelper owner;

	SingleApkScanCallback(ApkScanHelper helper) {
		owner = helper;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(int process) {
	}

	@Override
	public void onResult(IApkResult result, int index, float progress) {


		// The enrichment needs a package name and a reachable remote service; otherwise the result
		// is kept as delivered.
		if (result != null && !TextUtils.isEmpty(result.getPackageName())) {

			RemoteDataCaller mRemoteDataCaller = RemoteDataCaller.getInstance();

			if (mRemoteDataCaller.isServiceAvailable()) {
				try {
					ApkData mApkData = mRemoteDataCaller.getRemoteDataBinder().getApkData(
							result.getPackageName());
					if (mApkData != null) {
						// The cast expects an ApkResultImpl; any other type throws and is
						// swallowed by the catch below along with remote errors.
						ApkResultImpl mApkResultImpl = (ApkResultImpl) result;
						if (mApkResultImpl.adwareData == null) {
							mApkResultImpl.adwareData = new DataImpl.AdwareDataImpl();
						}
						if (mApkResultImpl.privacyData == null) {
							mApkResultImpl.privacyData = new DataImpl.PriDataImpl();
							mApkResultImpl.privacyData.rule.packageName = mApkResultImpl.packageName;
							mApkResultImpl.privacyData.rule.appName = mApkResultImpl.appId;
						}
						if (mApkData != null) {
							mApkResultImpl.adwareData.adTime = mApkData.adTime;
							mApkResultImpl.adwareData.adCount = mApkData.adCount;
							mApkResultImpl.adwareData.adClicked = mApkData.adClicked;
							PrivacyRuleBuilder mPrivacyRuleBuilder = new PrivacyRuleBuilder(
									MobileDubaApplication.getInstance());
							// The rule comes from the rule name in the remote ApkData, for this
							// package.
							mApkResultImpl.privacyData.rule = mPrivacyRuleBuilder.buildRule(
									mApkData.ruleName, mApkResultImpl.packageName);
							mApkResultImpl.privacyData.ruleName = mApkData.ruleName;
						}
					}
				} catch (Exception e) {
				}
			}
		}

		// Stored even when null; a later result overwrites an earlier one.
		this.result = result;

		if (this.result != null && this.result.getAdwareResult() != null && this.result.getAdwareResult().getCounter() > 0) {
			// With a null callback, the load only refreshes the cached result through the remote
			// service when the cache is stale.
			ApkResultLoader loader = new ApkResultLoader();
			try {
				loader.loadApkResult(this.result.getPackageName(), null, 0, owner.context);
			} catch (RemoteException e) {
			}
		}
	}
}
