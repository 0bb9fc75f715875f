/*
 * Binder stub that serves remote callers by passing each call to local singletons. Package rule
 * queries and updates go to DefendRuleDb, scan and update control goes to UpdateScheduler, and
 * settings go to GlobalPref and DefendSwitch. It shares state with its owning RemoteDataServer: it
 * creates owner.dataCache lazily and stores the control binder there. Some work is moved off the
 * binder thread: uninstall checks and anti-theft clearing are posted to the main looper, and
 * result reports run on a new thread.
 */
package ks.cm.antivirus.remotedata;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.List;

import ks.cm.antivirus.antitheft.gcm.RegistrationHelper;
import ks.cm.antivirus.cloudconfig.CloudCfgManager;
import ks.cm.antivirus.defend.DefendRuleDb;
import ks.cm.antivirus.defend.DefendServiceImpl;
import ks.cm.antivirus.defend.DefendSwitch;
import ks.cm.antivirus.gcm.GCMRegistUtil;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.ExtLoadManager;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.ILoadExtCallBack;
import ks.cm.antivirus.update.UpdateScheduler;

class RemoteDataBinder extends IRemoteDataBinder.Stub {
	/**
	 * Main-looper handler created with the binder. It runs the delayed UninstallCheckTask posts.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Null until setDataVersionListener is called. While it is null, reloadVirusData does nothing.
	 */
	public IVirusDataVersion virusDataVersion = null;

	final RemoteDataServer owner;
	
	RemoteDataBinder(RemoteDataServer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void setRemoteControl(IRemoteControlBinder binder) {
		owner.controlBinder = binder;
	}

	@Override
	public List<ApkData> getApkDataList() {
		// Created on first use and then kept on the owner, so the list lookup and the
		// single-package lookup share one collector.
		if (owner.dataCache == null) {
			owner.dataCache = new ApkDataCollector();
		}
		return owner.dataCache.collectApkData();
	}

	@Override
	public ApkData getApkData(String pkg) {
		if (owner.dataCache == null) {
			owner.dataCache = new ApkDataCollector();
		}
		return owner.dataCache.buildApkData(pkg, true);
	}

	@Override
	public boolean isDataReady() {
		return GlobalPref.getInstance().isDataReady();
	}

	@Override
	public void setBackgroundMode(boolean isBackground) {
		GlobalPref.getInstance().setBackgroundMode(isBackground);
	}

	@Override
	public boolean isApkTrusted(String pkgName) {
		return false;
	}

	@Override
	public boolean isApkWhitelisted(String pkgName) {
		return false;
	}

	@Override
	public boolean isApkBlacklisted(String pkgName) {
		// Every DefendRuleDb call in this class first passes the name through
		// owner.trimProcessSuffix, so lookups and updates use the same key.
		pkgName = owner.trimProcessSuffix(pkgName);
		return DefendRuleDb.getInstance().hasARule(pkgName);
	}

	@Override
	public boolean isAutoUpdate() {
		return DefendSwitch.getInstance().isEnabled();
	}

	@Override
	public void setAutoUpdate(boolean isEnabled) {
		// The value is inverted before it is stored: enabling clears the silent flag, and
		// disabling sets it.
		DefendSwitch.getInstance().setSilent(!isEnabled);
	}

	@Override
	public String getVirusName(String pkgName) {
		// Returns the empty string if defend is off in GlobalPref or the defend service is not
		// running. Otherwise res is passed as the default argument to getMRuleRule.
		String res = "";
		if (!GlobalPref.getInstance().isDefendEnabled()) {
			return res;
		}
		if (!DefendServiceImpl.isRunning2()) {
			return res;
		}
		pkgName = owner.trimProcessSuffix(pkgName);
		res = DefendRuleDb.getInstance().getMRuleRule(pkgName, res);
		return res;
	}

	@Override
	public boolean checkApkSignature(String pkgName, String virusName, String virusEngine) {
		pkgName = owner.trimProcessSuffix(pkgName);
		return DefendRuleDb.getInstance().addMRule(pkgName, virusName, virusEngine);
	}

	@Override
	public String getFileInfo(String pkgName) {
		String res = "";
		// Unlike getVirusName, this checks only that the defend service is running, not the
		// GlobalPref defend setting.
		if (!DefendServiceImpl.isRunning2()) {
			return res;
		}
		pkgName = owner.trimProcessSuffix(pkgName);
		res = DefendRuleDb.getInstance().getPRuleRule(pkgName, res);
		return res;
	}

	@Override
	public boolean checkFileHash(String pkgName, String fileHash) {
		pkgName = owner.trimProcessSuffix(pkgName);
		// fileHash is not passed on. This sets the package's M rule enabled, while isFileIgnored
		// sets it disabled.
		return DefendRuleDb.getInstance().setMRuleEnabled(pkgName, true);
	}

	@Override
	public boolean isFileIgnored(String pkgName, String fileHash) {
		pkgName = owner.trimProcessSuffix(pkgName);
		return DefendRuleDb.getInstance().setMRuleEnabled(pkgName, false);
	}

	@Override
	public boolean isPathExcluded(String pkgName, String filePath) {
		pkgName = owner.trimProcessSuffix(pkgName);
		return DefendRuleDb.getInstance().removeMRule(pkgName, filePath);
	}

	@Override
	public boolean isPackageTrusted(String pkgName, String fileHash) {
		pkgName = owner.trimProcessSuffix(pkgName);
		return DefendRuleDb.getInstance().isMRuleEnabled(pkgName, fileHash);
	}

	@Override
	public String[] getDataVersions() {
		return null;
	}

	@Override
	public boolean hasVirusRecord(String processName, String malwarePath, String virusName) {
		processName = owner.trimProcessSuffix(processName);
		boolean res;
		// A null or empty virusName removes the P rule for this name and path. Any other virusName
		// adds a P rule carrying that name, and the add result is returned directly.
		if (TextUtils.isEmpty(virusName)) {
			res = DefendRuleDb.getInstance().removePRule(processName, malwarePath);
		} else {
			return DefendRuleDb.getInstance().addPRule(processName, malwarePath, virusName);
		}
		return res;
	}

	@Override
	public boolean isDataMatched(String pkgName, String fileHash) {
		pkgName = owner.trimProcessSuffix(pkgName);
		// Same removal as hasVirusRecord with an empty virus name, using the second argument as
		// the path.
		return DefendRuleDb.getInstance().removePRule(pkgName, fileHash);
	}

	@Override
	public boolean isSignatureValid(String pkgName, String signCer) {
		pkgName = owner.trimProcessSuffix(pkgName);
		return DefendRuleDb.getInstance().isPRuleEnabled(pkgName, signCer);
	}

	@Override
	public void loadApkExt(String pkgName, String rule, ILoadExtCallBack callback, int maxTimeout) {
		ExtLoadManager.getInstance(null).loadExt(pkgName, rule, callback, maxTimeout);
	}

	@Override
	public void removeApkRecord(String packageName) {
		// Posted to the main looper with a delay of 5 * 1000 ms, i.e. 5 s. If the package is
		// installed again within that time, UninstallCheckTask keeps its rules and only logs.
		mainHandler.postDelayed(new UninstallCheckTask(this, packageName), 5 * 1000);
	}

	@Override
	public void setDataVersionListener(IVirusDataVersion callback) {
		virusDataVersion = callback;
	}

	@Override
	public void reloadVirusData() throws RemoteException {
		// The listener is read into a local once, so the null check and the call see the same
		// object. A RemoteException from the listener propagates to the remote caller.
		IVirusDataVersion listener = virusDataVersion;
		if (listener != null) {
			listener.onVersionChanged();
		}
	}

	@Override
	public void setUpdateCallBack(IVirusUpdateCallBack callback) {
		// The callback and the force flag are both set before startUpdate, so the update that
		// starts sees both.
		UpdateScheduler ds = UpdateScheduler.getInstance();
		ds.setCallBack(callback);
		ds.setForceUpdate(true);
		ds.startUpdate();

	}

	@Override
	public void clearCache() {
		UpdateScheduler.getInstance().clearCache();
	}

	@Override
	public void startScan() {
		UpdateScheduler.getInstance().startScan(true);
	}

	@Override
	public void stopScan() {
		UpdateScheduler.getInstance().stopScan(true);
	}

	@Override
	public void pauseScan() {
		UpdateScheduler.getInstance().pauseScan();
	}

	@Override
	public void reportApkResults(boolean informServer, List<IApkResult> iApkResults, List<String> pkgs) {
		// The report is built and sent on a new thread, so this binder call returns immediately.
		final UnknownAppScanThread scanThread = new UnknownAppScanThread(this, iApkResults,
				pkgs);
		scanThread.start();
	}

	@Override
	public void resumeScan() {
		// Registration runs with the application instance. Its results arrive through
		// GcmRegisterCallback.
		GCMRegistUtil.register(MobileDubaApplication.getInstance(), new GcmRegisterCallback(this));
	}

	@Override
	public void removeFromQueue(String accountName) {
		RegistrationHelper.switchEmail(accountName);
	}

	@Override
	public void clearPending() {
		GlobalPref.getInstance().setPending(false);
	}

	@Override
	public void refreshRules() {
		return;
	}

	@Override
	public void addToQueue(String account) {
		Handler handler = new Handler(Looper.getMainLooper());
		// postAtFrontOfQueue runs the clear ahead of any messages already waiting on the main
		// looper. A new Handler on that same looper is created on each call.
		handler.postAtFrontOfQueue(new AntitheftClearTask(this, account));
	}

	@Override
	public void releaseResources() {
		return;
	}

	@Override
	public String getScanReport(String field, String cfg, String udf) {
		// Forwards the three strings unchanged to CloudCfgManager.getConfig and returns its value.
		return CloudCfgManager.getInstance().getConfig(field, cfg, udf);
	}

}
