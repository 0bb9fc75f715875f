/*
 * Implements the IScanEngine binder. It runs several independent scans: the main APK scan, a
 * secondary one, an alternate one, SD-card and security scans, and a leak scan. It also answers
 * result queries and keeps caller bookkeeping. Each scan has its own scanner field and UI callback
 * field, each guarded by its own byte-array lock. The forwarder classes read and write these
 * package-private fields from scan threads. Starting a scan usually spawns a thread. Stopping one
 * detaches and nulls the scanner, tells the UI callback, drops it, and resets ScanFlags entry 1 or
 * 2.
 */
package ks.cm.antivirus.exam;

import android.app.ActivityManager;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.util.CursorCloser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ks.cm.antivirus.apkscan.IApkScanInnerCallback;
import ks.cm.antivirus.apkscan.IApkScanTimeCallback;
import ks.cm.antivirus.apkscan.IApkScanUICallback;
import ks.cm.antivirus.apkscan.ISDCardScanInnerCallback;
import ks.cm.antivirus.apkscan.ISDCardScanUICallback;
import ks.cm.antivirus.apkscan.ScanListManager;
import ks.cm.antivirus.apkscan.ScanProgressTracker;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.MyCrashHandler;
import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.ApkResultLoader;
import ks.cm.antivirus.neweng.ApkScanManager;
import ks.cm.antivirus.neweng.BlockController;
import ks.cm.antivirus.neweng.CacheManager;
import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.ScanApkImpl;
import ks.cm.antivirus.neweng.ScanInterface;
import ks.cm.antivirus.neweng.ScanQueryImpl;
import ks.cm.antivirus.neweng.SdCardScanThread;
import ks.cm.antivirus.neweng.db.ScanDbManager;
import ks.cm.antivirus.neweng.leakscan.ApkLeakScanThread;
import ks.cm.antivirus.neweng.leakscan.IApkLeakScanInnerCallback;
import ks.cm.antivirus.neweng.service.CallerRefCounter;
import ks.cm.antivirus.neweng.service.ExitTiming;
import ks.cm.antivirus.neweng.service.ILoadExtCallBackForUi;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.neweng.service.IScanServiceReadyCallBack;
import ks.cm.antivirus.neweng.service.ScanService;
import ks.cm.antivirus.neweng.service.ScanServiceManager;
import ks.cm.antivirus.notification.NotificationSender;
import ks.cm.antivirus.scan.IScanDataChangedObserver;
import ks.cm.antivirus.scan.ScanDataNotifier;
import ks.cm.antivirus.scan.sdscan.ISecurityScanCallback;
import ks.cm.antivirus.scan.sdscan.ScanManager;

public class ScanBinder extends IScanEngine.Stub {
	private static final String TAG = ScanBinder.class.getSimpleName();
	private final ScanService scanService;
	/**
	 * Zero-length arrays serve only as monitors. Each one guards its own group of fields so that
	 * binder calls and forwarder threads for different scans do not block one another.
	 */
	final byte[] resultLock = new byte[0];
	final byte[] scanLock = new byte[0];
	final byte[] uiLock = new byte[0];
	final byte[] timeLock = new byte[0];
	final byte[] leakScanLock = new byte[0];
	IApkScanUICallback uiCallback;
	ScanProgressTracker apkScanCore;
	IApkScanTimeCallback timeCallback;
	ScanApkImpl apkScan;
	/**
	 * Passed to each new main scan by ApkScanStarter.
	 */
	final IApkScanInnerCallback apkScanCallback = new ApkScanForwarder(this);

	final Context context;
	final byte[] secondUiLock = new byte[0];
	IApkScanUICallback secondUiCallback;
	private ScanApkImpl secondScan;
	/**
	 * Attached with setInnerCallbackSecondary each time setBackgroundUICallback builds a new
	 * secondary scan.
	 */
	private final IApkScanInnerCallback secondInnerCallback = new SecondaryScanForwarder(
			this);
	final byte[] altLock = new byte[0];
	final byte[] altUiLock = new byte[0];
	IApkScanUICallback altUiCallback;
	ScanApkImpl altScan;
	final IApkScanInnerCallback altInnerCallback = new AltScanForwarder(this);

	final byte[] securityScanLock = new byte[0];
	final byte[] sdCardUiLock = new byte[0];
	ScanManager securityScan;
	ISDCardScanUICallback sdCardUiCallback;
	final ISecurityScanCallback securityCallback = new SecurityScanForwarder(
			this);

	final ISDCardScanInnerCallback sdCardInnerCallback = new SdCardScanForwarder(
			this);
	final byte[] sdCardScanLock = new byte[0];
	SdCardScanThread sdCardScanner;
	private final ScanInterface.IQuery scanQuery;
	private final ScanDataNotifier scanDataManager;

	/**
	 * The service itself serves as the Context. ScanListManager is cleared on every construction,
	 * and the final name lists are created here because they are declared further down.
	 */
	public ScanBinder(final ScanService service) {
		super();
		this.scanService = service;
		this.context = service;
		this.scanQuery = ScanQueryImpl.getInstance(scanService
				.getApplicationContext());
		this.scanDataManager = ScanDataNotifier.getInstance();
		ScanListManager.getInstance().clearAll();
		virusPackageNames = new ArrayList<String>();
		highRiskPackageNames = new ArrayList<String>();
	}

	@Override
	public IApkResult getApkResult(final String packageName) {
		{
			// The package-name argument is recorded, passed to getByDigest, and given to the junk
			// observers. The matching result is removed from ScanListManager, and notification 504
			// is sent with the same string as title and text.
			GlobalPref.getInstance().recordDigestQuery(packageName);
			IApkResult result = BlockController.getInstance(
					context).getByDigest(packageName);
			scanDataManager.notifyJunkChanged(packageName);
			ScanListManager.getInstance().removeResult(result);
			String noti = context
					.getString(com.alterel.security_x86.R.string.intl_install_monitor_notification_scanning_dager_title);
			// 发送扫描通知
			NotificationSender.getInstance().sendNotification(
					504,
					noti,
					noti,
					null,
					null);
			return result;
		}
	}

	@Override
	public IApkResult getCachedApkResult(final String packageName) {
		{
			// Mirrors getApkResult, but looks up by label, notifies protect observers and records
			// the result in ScanListManager instead of removing it.
			GlobalPref.getInstance().recordLabelQuery(packageName);
			IApkResult result = BlockController.getInstance(
					context).getByLabel(
							packageName);
			scanDataManager.notifyProtectChanged(packageName);
			ScanListManager.getInstance().recordResult(result);
			String noti = context
					.getString(com.alterel.security_x86.R.string.intl_install_monitor_notification_scanning_dager_title);
			// 发送扫描通知
			NotificationSender.getInstance().sendNotification(
					504,
					noti,
					noti,
					null,
					null);
			return result;
		}
	}

	@Override
	public void loadExtInfo(final String packageName, final ILoadExtCallBackForUi callback,
			final int type) throws RemoteException {
		new ApkResultLoader().loadApkResult(packageName, callback, type, context);
	}

	@Override
	public IApkResult queryApkResult(final String packageName) {
		return scanQuery
				.getResult(packageName);
	}

	@Override
	public List<IApkResult> getApkResults() {
		return scanQuery.getAllResults();
	}

	@Override
	public List<HighRiskInfo> getHighRiskInfos() {
		return scanQuery.getHighRiskInfos();
	}

	@Override
	public void addReadyCallback(final String pkg, final IScanServiceReadyCallBack cb) {
		ScanServiceManager.getInstance(context).registerReadyCallBack(pkg, cb);
	}

	private ExitTiming exitTiming;

	public void setExitTiming(final ExitTiming t) {
		this.exitTiming = t;
	}

	@Override
	public void setPackageCategory(final String packageName, final String category) {
		// Hands the package and category to scanInstalledPackage, then tells hole observers about
		// the package.
		ApkScanManager.getInstance(context).scanInstalledPackage(packageName, category);
		scanDataManager.notifyHoleChanged(packageName);
	}

	@Override
	public void removeApk(final String packageName) {
		// Forwards to ApkScanManager.onPackageScanned and then notifies risk observers.
		ApkScanManager.getInstance(context).onPackageScanned(packageName);
		scanDataManager.notifyRiskChanged(packageName);
	}

	@Override
	public void setIgnoreList(final List<String> ignoreList) {
		// For each listed package that has a cached result, dataSize is zeroed, the result is put
		// back in the cache and a database write is queued. Packages with no cache entry are
		// skipped. A null list throws NullPointerException from the loop.
		final ScanDbManager dbManager = ScanDbManager.getInstance(context);
		for (String pkg : ignoreList) {
			final ApkResultImpl result = CacheManager.getInstance(context).getCached(pkg);
			if (result != null) {
				result.dataSize = 0L;
				CacheManager.getInstance(context).putResult(pkg, result);
				dbManager.enqueueWrite(result.toResultBean());
			}
		}
	}

	@Override
	public void ignoreApk(final String packageName) {
		// Pairs with onPackageRemoved. Each call raises the package's caller count and, if
		// exitTiming is set, acquires it once, so the two should be called the same number of
		// times.
		CallerRefCounter.getInstance()
				.incrementCaller(packageName);
		if (exitTiming != null) {
			exitTiming.acquire();
		}
	}

	@Override
	public void onPackageRemoved(final String packageName) {
		CallerRefCounter.getInstance()
				.decrementCaller(packageName);
		if (exitTiming != null) {
			exitTiming.release();
		}
	}

	@Override
	public void registerDataObserver(final String packageName,
			final IScanDataChangedObserver observer) {
		scanDataManager.addObserver(packageName, observer);
	}

	@Override
	public void reportApk(final String packageName) {
		scanDataManager.removeObserver(packageName);
	}

	@Override
	public void setScanMode(final int id, final int pairId) {
		// Cancels the notification id and also its pairing with pairId.
		NotificationSender.getInstance().cancelNotification(id);
		NotificationSender.getInstance().cancelNotificationPair(id, pairId);
	}

	@Override
	public void registerTimeCallback(final IApkScanTimeCallback callback) {
		synchronized (timeLock) {
			this.timeCallback = callback;
		}
	}

	@Override
	public void registerUICallback(final IApkScanUICallback callback) {
		synchronized (uiLock) {
			this.uiCallback = callback;
		}
	}

	@Override
	public void pauseScan() throws RemoteException {
		// Stops the alternate scan through clearCache first, then marks flag 1 inactive until the
		// main scan's start or finish event, or resumeScan, sets it active again.
		clearCache();
		ScanFlags.getInstance().setActive((byte) 1, false);
		Thread starter = new Thread(new ApkScanStarter(this));
		starter.setName("ScanBinder:startApkScan");
		starter.start();
	}

	@Override
	public void resumeScan() throws RemoteException {
		// Stops the main scan in three steps, each under its own lock. The scan itself is stopped
		// and detached, then the UI is told paused and dropped, then the tracker and time callback
		// are cleared.
		synchronized (scanLock) {
			if (apkScan != null) {
				apkScan.stopScan();
				apkScan.setInnerCallback(null);
				apkScan = null;
			}
		}
		synchronized (uiLock) {
			if (uiCallback != null) {
				// A RemoteException here propagates out of resumeScan before uiCallback is nulled,
				// so timeLock's fields and flag 1 stay unchanged.
				uiCallback.onPaused();
			}
			uiCallback = null;
		}
		synchronized (timeLock) {
			apkScanCore = null;
			timeCallback = null;
		}
		ScanFlags.getInstance().setActive((byte) 1, true);
	}

	@Override
	public void unregisterUICallback(final IApkScanUICallback callback) {
		synchronized (altUiLock) {
			// Stores the given callback as altUiCallback, the target AltScanForwarder relays to.
			// Passing null detaches it.
			this.altUiCallback = callback;
		}
	}

	@Override
	public void cancelScan() throws RemoteException {
		// When flag 2 is available, it is taken (set inactive) and SecondaryScanStarter runs on a
		// new thread. Otherwise the current alternate UI callback is told paused and dropped.
		if (ScanFlags.getInstance().isAvailable((byte) 2)) {
			ScanFlags.getInstance().setActive((byte) 2, false);
			new Thread(new SecondaryScanStarter(this)).start();
		} else {
			synchronized (altUiLock) {
				if (altUiCallback != null) {
					altUiCallback.onPaused();
				}
				altUiCallback = null;
			}
		}
	}

	@Override
	public synchronized void setBackgroundUICallback(final IApkScanUICallback callback) {
		if (secondScan != null) {
			secondScan.setInnerCallbackSecondary(null);
			secondScan.stopScan();
		}
		synchronized (secondUiLock) {
			this.secondUiCallback = callback;
		}
		secondScan = new ScanApkImpl(context);
		secondScan.setScanDelay(1024L);
		secondScan.setInnerCallbackSecondary(secondInnerCallback);
		secondScan.startScan();
	}

	@Override
	public void clearBackgroundUICallback(final IApkScanUICallback callback)
	{
		// Stores the callback as the main scan's uiCallback, the same field registerUICallback
		// sets.
		synchronized (uiLock) {
			this.uiCallback = callback;
		}
	}

	@Override
	public void clearCache() throws RemoteException {
		// Detaches and stops the alternate scan, tells its UI paused and drops it, then marks flag
		// 2 active. pauseScan calls this before starting the main scan.
		synchronized (altLock) {
			if (altScan != null) {
				altScan.setInnerCallback(null);
				altScan.stopScan();
				altScan = null;
			}
		}
		synchronized (altUiLock) {
			if (altUiCallback != null) {
				altUiCallback.onPaused();
			}
			altUiCallback = null;
		}
		ScanFlags.getInstance().setActive((byte) 2, true);
	}

	@Override
	public void registerSdCardCallback(final ISDCardScanUICallback callback) {
		synchronized (sdCardUiLock) {
			sdCardUiCallback = callback;
		}
	}

	@Override
	public void startScan() {
		// The SD-card scan is built and run by SdScanTask on a new thread; this call returns at
		// once.
		new Thread(new SdScanTask(this)).start();
	}

	@Override
	public void stopScan() throws RemoteException {
		// The SD thread and the security scan are each cancelled and nulled under their own locks.
		// Then the UI callback gets onFinished and is cleared, but only if one was registered.
		synchronized (sdCardScanLock) {
			if (sdCardScanner != null) {
				sdCardScanner.cancel();
				sdCardScanner = null;
			}
		}
		synchronized (securityScanLock) {
			if (securityScan != null) {
				securityScan.stopScan();
				securityScan = null;
			}
		}
		synchronized (sdCardUiLock) {
			if (sdCardUiCallback != null) {
				sdCardUiCallback.onFinished();
				sdCardUiCallback = null;
			}
		}
	}

	@Override
	public void flushResults() {
		IntentUtils.flushPending();
	}

	@Override
	public void addScanRecord(final String packageName, final String session, final long duration) throws RemoteException {
		try {
			if (false) {
				throw (RemoteException) null;
			}
			// The session and duration are acquired, the package's caller count is raised through
			// ignoreApk, and then other sessions are released through notifyProgress. A
			// RemoteException is reported with code 3003 and rethrown.
			CallerRefCounter.getInstance().acquire(session,
					duration);
			ignoreApk(packageName);
			notifyProgress(session, duration);
		} catch (RemoteException e) {
			MyCrashHandler.getInstance().reportException(e, "3003");
			throw e;
		}
	}

	@Override
	public void removeScanRecord(final String packageName, final String session, final long duration)
			throws RemoteException {
		try {
			if (false) {
				throw (RemoteException) null;
			}
			// Mirror of addScanRecord: the session is released, the package count lowered through
			// onPackageRemoved, and then notifyProgress runs.
			CallerRefCounter.getInstance()
					.release(session, duration);
			onPackageRemoved(packageName);
			notifyProgress(session, duration);
		} catch (RemoteException e) {
			MyCrashHandler.getInstance().reportException(e, "3003");
			throw e;
		}
	}

	/**
	 * Does nothing without exitTiming. Otherwise releaseOthers returns a count, and exitTiming is
	 * released by that count when it is positive; for example, 3 gives releaseBy(3), while 0
	 * leaves exitTiming untouched.
	 */
	private void notifyProgress(final String session, final long duration) {
		if (exitTiming != null) {
			final int left = CallerRefCounter.getInstance()
					.releaseOthers(session, duration);
			if (left > 0) {
				exitTiming.releaseBy(left);
			}
		}
	}

	/**
	 * Shared by all three APK forwarders and guarded by resultLock in each of them.
	 */
	final List<String> virusPackageNames;
	final List<String> highRiskPackageNames;

	/**
	 * Callers must hold resultLock. Null results, installed packages and empty package names are
	 * skipped. A package goes to the virus list when its virus data has a non-empty name, and to
	 * the high-risk list when isSigned is true, so one package can land in both. Duplicates are
	 * not checked: a package reported twice is added twice, both here and in ScanListManager.
	 */
	void collectResult(final IApkResult result) {
		if (result == null || result.isInstalled()) {
			return;
		}
		String name = result.getPackageName();
		if (TextUtils.isEmpty(name)) {
			return;
		}
		DataInterface.IVirusData data = result.getVirusData();
		if (data != null) {
			if (!TextUtils.isEmpty(data.getVirusName())) {
				virusPackageNames.add(name);
				ScanListManager.getInstance().addVirusName(
						name);
			}
		}
		if (result.isSigned()) {
			highRiskPackageNames.add(name);
			ScanListManager.getInstance().addRiskName(
					name);
		}
	}

	private final IApkLeakScanInnerCallback leakCallback = new ApkLeakScanCallback(this);
	private ApkLeakScanThread leakScanner;

	/**
	 * Shares scanLock with the main scan. Any running leak thread is cancelled before a new one
	 * replaces it, so at most one thread is stored here.
	 */
	@Override
	public void startBackgroundScan() {
		synchronized (scanLock) {
			if (leakScanner != null) {
				leakScanner.cancel();
			}
			leakScanner = new ApkLeakScanThread(context,
					leakCallback);
			leakScanner.start();
		}
	}

	@Override
	public void stopBackgroundScan() {
		synchronized (scanLock) {
			if (leakScanner != null) {
				leakScanner.cancel();
				leakScanner = null;
			}
		}
		// Stopping the leak scan also drops the main scan's uiCallback.
		synchronized (uiLock) {
			uiCallback = null;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public String getEngineVersion() {
		String pname = null;
		int pid = android.os.Process.myPid();
		Context ctx = MobileDubaApplication.getInstance().getApplicationContext();
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list=am.getRunningAppProcesses();
		// pname stays null when no running process has this pid, and the header then prints null.
		for(ActivityManager.RunningAppProcessInfo process:list) {
			if (process.pid == pid) {
				pname = process.processName;
			}
		}
		String fmt = "yyyy/MM/dd HH:mm:ss";
		SimpleDateFormat df = new SimpleDateFormat(fmt);
		Date d = new Date();
		String dt = df.format(d);
		StringBuilder builder = new StringBuilder();
		builder.append(String.format(" ----- pid %d at %s -----\nCmd line: %s\n",
				pid, dt, pname));
		builder.append("DALVIK THREADS:\n");
		Map<Thread, StackTraceElement[]> threadStacks = Thread.getAllStackTraces();
		Thread thisThread = Thread.currentThread();
		if (threadStacks != null && threadStacks.size() > 0) {
			Set<Map.Entry<Thread, StackTraceElement[]>> entrySet = threadStacks
					.entrySet();
			for (Map.Entry<Thread, StackTraceElement[]> entry : entrySet) {
				final Thread thread = entry.getKey();
				final StackTraceElement[] stacks = entry.getValue();
				// The current thread is skipped, along with threads that have no group or whose
				// group is named system.
				if (thread == thisThread) {
					continue;
				}
				final ThreadGroup group = thread.getThreadGroup();
				if (group == null) {
					continue;
				}
				if (group.getName().equals("system")) {
					continue;
				}
				builder.append("\t").append(thread.toString()).append("\n");
				if (stacks != null && stacks.length > 0) {
					for (StackTraceElement stack : stacks) {
						builder.append("\t\t").append(stack.toString())
						.append("\n");
					}
				}
			}
		}
		builder.append("\n\n");
		String dumpPath = null;
		{
			File tmpFile;
			{
				FileWriter fw = null;
				File cacheDir = ctx.getCacheDir();
				try {
					tmpFile = File.createTempFile("scan_dump_", null,
							cacheDir);
					if (tmpFile != null) {
						fw = new FileWriter(tmpFile);
						if (fw != null) {
							fw.write(builder.toString());
							fw.close();
						}
					}
				} catch (IOException e) {
					// On failure the writer is closed quietly and dumpPath, still null, is
					// returned.
					CursorCloser.closeQuietly(fw);
					return dumpPath;
				}
				// Reached only after the write and close succeed.
				dumpPath=tmpFile.getAbsolutePath();
			}
		}
		return dumpPath;
	}
}
