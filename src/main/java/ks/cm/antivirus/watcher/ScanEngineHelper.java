/*
 * Process-wide singleton that sends package scans and removals to a remote scan engine, binding it
 * on demand. Until ServiceReadyCallback reports ready, requests wait in three lists, each guarded
 * by its own lock. Then a ListDrainThread flushes them, and later requests go straight to the
 * engine. Once the queues are empty, UnbindTimerThread counts down and calls unbindEngine, and the
 * next request binds again. Scan results with a replace code whose second flag is false become
 * DefendLog entries.
 */
package ks.cm.antivirus.watcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface;
import ks.cm.antivirus.defend.DefendLog;
import ks.cm.antivirus.defend.DefendRuleDb;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.IBindHelper;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.neweng.service.ScanEngineConnection;
import ks.cm.antivirus.utils.PackageUtils;

public class ScanEngineHelper {

	private static ScanEngineHelper instance;
	private ScanEngineConnection bindHelper;
	/**
	 * True from bindEngine until unbindEngine; the public entry points call bindEngine only while
	 * it is false.
	 */
	private boolean binding;
	IScanEngine scanEngine;

	/**
	 * Set only by onReady; while false, requests are queued instead of sent.
	 */
	boolean bound;
	/**
	 * Set by the drain thread once every queue is empty, and reset by onReady; the unbind timer
	 * counts down only while it is true.
	 */
	boolean finished;
	private Context context;

	final List<PendingScan> pendingScans;
	final List<String> pendingPackages;
	final List<String> pendingRemovals;

	private static final long UNBIND_TIMEOUT = 60 * 1000L;
	private final IBindHelper.IReadyCallBack readyCallback = new ServiceReadyCallback(this);

	/**
	 * Only the first call's context is kept; a null one falls back to the application context in
	 * the constructor.
	 */
	public static synchronized ScanEngineHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ScanEngineHelper(context);
		}
		return instance;
	}

	private ScanEngineHelper(Context context) {
		this.context = context;
		if (this.context == null) {
			this.context = MobileDubaApplication.getInstance().getApplicationContext();
		}
		this.pendingRemovals = new ArrayList<String>();
		this.pendingPackages = new ArrayList<String>();
		this.pendingScans = new ArrayList<PendingScan>();
	}

	public void queueScan(String packageName, String installer) {
		PendingScan pendingScan = new PendingScan(this);
		pendingScan.packageName = packageName;
		pendingScan.installer = installer;
		if (!binding) {
			bindEngine();
		}
		
		// Before onReady the request waits for the drain thread; afterwards it is scanned on the
		// calling thread.
		if (!bound) {
			synchronized (this.pendingScans) {
				pendingScans.add(pendingScan);
			}
		} else {
			scanPending(pendingScan);
		}
	}

	public void queueRemoval(String packageName) {

		if (!TextUtils.isEmpty(packageName)) {
			if (!binding) {
				bindEngine();
			}
			if (!bound) {
				synchronized (pendingPackages) {
					this.pendingPackages.add(packageName);
				}
			} else {
				removeFromEngine(packageName);
			}
		}
	}

	/**
	 * Returns true only when the list went straight to the engine. An empty list or a queued list
	 * gives false, and a null list throws.
	 */
	public boolean queueRemovals(List<String> packages) {
		if (packages.size() != 0) {
			if (!binding) {
				bindEngine();
			}
			if (!bound) {
				synchronized (pendingRemovals) {
					this.pendingRemovals.addAll(packages);
				}
			} else {
				removeAllFromEngine(packages);
				return true;
			}
		}
		return false;
	}

	/**
	 * 绑定引擎服务
	 */
	private synchronized void bindEngine() {
		binding = true;
		bindHelper = new ScanEngineConnection(ScanEngineHelper.class.getName());
		bindHelper.bind(MobileDubaApplication.getInstance(), readyCallback);
	}

	/**
	 * Clearing both flags makes the next queue call bind again; it does nothing if no bind was
	 * ever started.
	 */
	final synchronized void unbindEngine() {
		if (bindHelper != null) {
			bound = false;
			binding = false;
			bindHelper.unbind();
		}
	}

	/**
	 * 扫描队列中待扫描的包
	 */
	private synchronized void scanPending(PendingScan pendingScan) {

		// If any check fails, for example because the engine was unbound after the request was
		// queued, the request is skipped without notice.
		if (binding && bound && scanEngine != null && pendingScan != null) {
			try {
				scanEngine.flushResults();
				scanEngine.setPackageCategory(pendingScan.packageName,
						pendingScan.installer);

				if (context != null && shouldScan(pendingScan.packageName, pendingScan.installer)) {
					// 查询结果
					IApkResult result = scanEngine.queryApkResult(pendingScan.packageName);
					if (result != null) {

						// 处理替换逻辑
						BehaviorCodeInterface.IReplaceCode replaceCode = result.getReplaceResult();
						// Only a replace code whose second flag is false leads to a log entry. The
						// entry uses the uninstall mask from ApkResultFlags and an empty second
						// field.
						if (replaceCode != null && !replaceCode.isSecondFlag()) {
							// 更新日志
							DefendLog log = new DefendLog();
							int flags = ApkResultFlags.getUninstallFlags(result);
							log.update(pendingScan.packageName, "", flags);

							DefendRuleDb.getInstance().open(context);
							DefendRuleDb.getInstance().addLog(log);
							DefendRuleDb.getInstance().close();
						}
					}
				}
			} catch (RemoteException e) {
				//do nothing;
			}
		}
	}

	/**
	 * 从引擎中移除app
	 */
	private synchronized void removeFromEngine(String packageName) {
		if (binding && bound && scanEngine != null
				&& !TextUtils.isEmpty(packageName)) {
			try {
				scanEngine.removeApk(packageName);
			} catch (RemoteException e) {
				// do nothing;
			} catch (Exception e) {
				// do nothing;
			}
		}
	}

	private synchronized void removeAllFromEngine(List<String> packages) {
		if (binding && bound && scanEngine != null) {
			try {
				scanEngine.setIgnoreList(packages);
			} catch (RemoteException e) {
				// do nothing;
			} catch (Exception e) {
				// do nothing;
			}
		}
	}

	public boolean isFinished() {
		return this.finished;
	}

	final void startDrain() {
		ListDrainThread drainThread = new ListDrainThread(this);
		drainThread.start();
	}

	final void flushQueues() {
		// Each list is drained under its own lock: removals first, then single packages, then
		// scans. Each list is cleared even when the engine calls were skipped or failed, so such
		// entries are lost.
		synchronized (this.pendingRemovals) {
			removeAllFromEngine(pendingRemovals);
			this.pendingRemovals.clear();
		}
		synchronized (this.pendingPackages) {
			for (int i = 0; i < this.pendingPackages.size(); i++) {
				removeFromEngine(this.pendingPackages.get(i));
			}
			this.pendingPackages.clear();
		}
		synchronized (pendingScans) {
			for (int i = 0; i < pendingScans.size(); i++) {
				scanPending(pendingScans.get(i));
			}
			pendingScans.clear();
		}
	}

	/**
	 * 是否为系统应用
	 */
	private boolean isSystemPackage(String packageName) {
		// A package counts as system only with FLAG_SYSTEM set and FLAG_UPDATED_SYSTEM_APP clear,
		// so an updated preinstalled app is still scanned. An unknown package gives false.
		boolean isSystemApp = false;
		if (this.context != null) {
			PackageManager mPm = this.context.getPackageManager();
			try {
				ApplicationInfo appInfo = mPm.getApplicationInfo(packageName,
						PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_META_DATA);
				if (appInfo != null) {
					if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 &&
							(appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
						isSystemApp = true;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return isSystemApp;

	}

	/**
	 * 判断是否需要扫描
	 * @param packageName		被扫描的包
	 * @param installer			扫描包的来源包
     */
	private boolean shouldScan(String packageName, String installer) {
		// Example: a non-system package whose installer is this app's own package name is skipped,
		// while one with an empty installer is scanned.
		return !TextUtils.isEmpty(packageName) && (TextUtils.isEmpty(installer) ||
				!installer.equals(PackageUtils.getAppPackageName())) && !isSystemPackage(packageName);
	}
}
