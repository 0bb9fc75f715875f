/*
 * Drives a standard junk scan and the clean that follows it, built on scan and clean task buses. A
 * full or single-package scan resets the run flags, takes a fresh or cached result manager,
 * configures each scan task with a callback bound to this object and starts the bus; finishScan
 * then hands the result to the clean statistics and posts MSG_SCAN_DONE once. A clean builds a new
 * clean bus whose tasks read from the manager, and their events come back through onTaskEvent,
 * which posts handler messages and keeps log lines. At clean completion it flushes those logs,
 * deletes media store rows and updates cache path records. Scan and clean share the manager, the
 * clean statistics object and the stop and finish flags.
 */
package com.alterel.junkcleandata;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudQueryStatistics;
import com.alterel.dao.DaoFactory;
import com.alterel.dao.SDCardCachePathDAO;
import com.alterel.func.cache.DiskCache;
import com.alterel.func.cache.PackageManagerWrapper;
import com.alterel.func.process.MemoryLastCleanHelper;
import com.alterel.func.process.ProcessModel;
import com.drarivik.common.kinfoc.KInfocClient;
import com.alterel.scanengin.PathScanTask;
import com.alterel.scanengin.RubbishFileScanTask;
import com.alterel.scanengin.SdCardCacheScanTask;
import com.alterel.scanengin.SysCacheScanTask;
import com.alterel.scanengin.ObsoleteThumbnailScanTask;
import com.alterel.scanengin.UpdateFilterListWaitTask;
import com.alterel.scanengin.ThreadPoolTaskBus;
import com.alterel.scanengin.ScanTaskScheduler;
import com.alterel.scanengin.TaskBus;
import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.TempFileScanTask;
import com.alterel.scanengin.cleantask.PathCleanTask;
import com.alterel.scanengin.cleantask.SysCacheCleanTask;
import com.alterel.scanengin.cleantask.SizedEntry;
import com.alterel.scanengin.cleantask.CleanEntry;
import com.alterel.scanengin.cleantask.TypedEntry;
import com.alterel.util.OpLog;
import com.alterel.util.SpeedTestTimer;
import com.alterel.model.ApkModel;
import com.alterel.progress.ScanProgressTracker;
import com.drarivik.junk.model.JunkItem;
import com.drarivik.junk.model.JunkEntry;
import com.drarivik.junk.model.BaseJunkItem;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.JunkDataManager;
import com.keniu.security.AppHolder;
import com.keniu.security.RuntimeFlags;
import com.keniu.security.environment.ContextHolder;
import ks.cm.antivirus.configmanager.AsyncConsumer;
import ks.cm.antivirus.configmanager.AsyncConsumerBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ks.cm.antivirus.configmanager.ServiceConfigManager;
import ks.cm.antivirus.utils.FileUtil;

public class JunkStandardScan {

	/**
	 * Clean statistics that receive the scan result in finishScan and listen to clean tasks;
	 * startPackageScan sets this to null, and from then on every use of it in this class is
	 * skipped.
	 */
	JunkCleanManager2 cleanManager2 = new JunkCleanManager2();

	/**
	 * Log lines collected during a clean, one list per kind; all four are written out under their
	 * own tags when the clean completes (CLEAN_TASK message 18 in onTaskEvent).
	 */
	List<String> sysLogs = new ArrayList<String>();
	private List<String> dsdcLogs = new ArrayList<String>();
	private List<String> drLogs = new ArrayList<String>();
	private List<String> apkLogs = new ArrayList<String>();
	/**
	 * Paths passed one by one to the cache path records' updateRecordData when a clean completes.
	 */
	List<String> sdCardPaths = new ArrayList<String>();
	/**
	 * Media store ids deleted at clean completion: imageIds from the images table, thumbIds from
	 * the thumbnails table, in batches of 50.
	 */
	List<String> imageIds = new ArrayList<String>();
	List<String> thumbIds = new ArrayList<String>();
	long scanElapsed = 0;
	long cleanElapsed = 0;
	/**
	 * Guards finishScan so each scan posts MSG_SCAN_DONE only once; every scan start resets it to
	 * false.
	 */
	boolean finished = false;

	/**
	 * Handler message codes; other handler messages in this class use the plain numbers 2, 4, 13
	 * and 16.
	 */
	public final static int MSG_SCAN_DONE = 28;
	public final static int MSG_SCAN_READY = 29;
	public final static int MSG_TASK_ERROR = 30;
	public final static int MSG_FIRST_PHASE = 31;
	public final static int MSG_CACHE_ITEM = 32;
	public final static int MSG_SCAN_TIME = 33;
	public final static int MSG_PACKAGE_FOUND = 34;
	public final static int MSG_TOTAL_SIZE = 35;
	public final static int MSG_DELETE_COUNT = 36;
	public final static int MSG_SCAN_PROGRESS = 37;
	public final static int MSG_DELETE_ITEM = 38;
	/**
	 * Special package name that cleanPackage routes to the system cache clean instead of a
	 * package's cache clean.
	 */
	public final static String SYS_CACHE_PACKAGE_NAME = "system_cache_package_name";

	/**
	 * Queue of task messages handed to a TaskEventConsumer bound to this object; postCleanComplete
	 * enqueues the clean completion message here.
	 */
	AsyncConsumer<TaskMessage> consumer = new AsyncConsumerBuilder<TaskMessage>()
			.setCallback(new TaskEventConsumer(this)).build();

	/**
	 * Receives every status message this class posts, whether by a named MSG_ code or by a plain
	 * number.
	 */
	Handler handler = new ScanHandler(this);
	/**
	 * Scan result manager shared by scan callbacks and clean data sources; a scan start replaces
	 * it with a new or cached instance.
	 */
	JunkCleanManager manager = null;
	/**
	 * After any start method at most one bus is set: a clean sets scanBus to null and a scan sets
	 * cleanBus to null.
	 */
	private TaskBus scanBus = null;
	private TaskBus cleanBus = null;
	boolean stopRequested = false;
	/**
	 * Read once in the constructor; with storage not mounted, package scans do nothing and full
	 * scans add no storage tasks.
	 */
	private boolean storageMounted = true;
	private boolean reuseExisting = false;
	private PackageManager packageManager = null;
	private List<PackageInfo> packageInfos = null;
	/**
	 * Running total of expected progress: each storage scan adds 9,400 on API 11 and above (200 +
	 * 9000 + 200) and 9,000 below, and a system cache scan adds 1,100.
	 */
	int progressTotal = 0;
	private boolean scanPaused = false;
	private boolean checkSysCache = true;
	private Context context = null;

	private boolean skipPackageManager = false;
	/**
	 * Set from the config manager's first-use flag in startFullScan; each configure method reads
	 * it to switch its task into first-scan or statistics mode.
	 */
	private boolean useCloudQuery = false;

	/**
	 * Progress spans; the system cache span is added to progressTotal per full scan, and two
	 * others back progressSpan and rubbishProgressTime.
	 */
	private final static int PROGRESS_STEP_SHORT = 600;
	private final static int PROGRESS_STEP_MIN = 800;
	private final static int PROGRESS_STEP_TEMP = 1900;
	private final static int PROGRESS_STEP_DEFAULT = 2000;
	private final static int PROGRESS_STEP_MEDIUM = 2600;
	private final static int PROGRESS_STEP_SYS_CACHE = 1100;
	private final static int PROGRESS_STEP_LONG = 3600;
	/**
	 * Passed as the limit for every scan task except the wait task, which gets 5000.
	 */
	private final static int NO_LIMIT = Integer.MAX_VALUE;

	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_10 = 10;
	public static final int CODE_11 = 11;
	public static final int CODE_12 = 12;
	public static final int CODE_17 = 17;

	public static final int CODE_13 = 13;
	public static final int CODE_14 = 14;
	public static final int CODE_15 = 15;
	public static final int CODE_16 = 16;
	public static final int CODE_23 = 23;
	public static final int CODE_18 = 18;

	public static final int CODE_24 = 24;
	public static final int CODE_25 = 25;
	public static final int CODE_26 = 26;
	public static final int CODE_27 = 27;

	/**
	 * Both delays are 200 on API 11 and above and 0 below, so the two always hold the same value.
	 */
	static final int HONEYCOMB_DELAY = Build.VERSION.SDK_INT >= 11 ? 200 : 0;
	static final int LEGACY_DELAY = Build.VERSION.SDK_INT < 11 ? 0 : 200;

	/**
	 * Captures storage state, the app context, the package manager and the installed package list
	 * once; later scans reuse these rather than reading them again.
	 */
	public JunkStandardScan(JunkStandardScan$JunkEventCommandInterface callback) {
		String storageState = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
			storageMounted = false;
		}
		eventCallback = callback;
		context = AppHolder.getInstance().getContext();
		skipPackageManager = ContextHolder.getInstance().shouldSkipPackageManager();
		packageManager = context.getPackageManager();
		packageInfos = PackageManagerWrapper.getInstance().getPkgInfoList();
	}

	/**
	 * The manager goes to cacheInstance only while storage is mounted.
	 */
	public void resumeScan() {
		if (manager != null && storageMounted) {
			manager.cacheInstance();
		}
	}

	public void pauseScan() {
		if (manager != null) {
			manager.applyProcessCheckState();
		}
	}

	/**
	 * Reports idle when no scan has created a manager yet.
	 */
	public boolean isScanIdle() {
		return manager != null ? manager.isIdle() : true;
	}

	public JunkCleanManager getJunkManager() {
		return manager;
	}

	public JunkCleanManager2 getCleanManager2() {
		return cleanManager2;
	}

	/**
	 * Pauses only the scan bus; a running clean bus is left alone (see pauseClean).
	 */
	public void suspendBus() {
		if (scanBus != null) {
			scanBus.pause(0L);
		}
	}

	public void resumeBus() {
		if (scanBus != null) {
			scanBus.resume();
		}
	}

	/**
	 * Marks the manager stopped, stops both buses and sets stopRequested, which every start method
	 * clears again after calling this. Handler message 4 is posted only when there is a scan bus
	 * and no clean bus.
	 */
	public void stopAll() {
		if (manager != null) {
			manager.markStopped();
		}
		stopRequested = true;
		if (scanBus != null) {
			scanBus.stop();
		}
		if (cleanBus != null) {
			cleanBus.stop();
		} else if (scanBus != null) {
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Read by startFullScan when a cached manager exists: true reuses its results, false finishes
	 * the scan at once without scanning.
	 */
	public void setReuseExisting(boolean reuse) {
		reuseExisting = reuse;
	}

	/**
	 * Same setup as configureSdCardScan, except the package list holds only the named package; an
	 * unknown name leaves the list empty instead of failing.
	 */
	private void setupPackageScan(SdCardCacheScanTask scanner, String packageName) {
		scanner.setStatsType((byte) 1);
		if (useCloudQuery) {
			scanner.finishStats();
		}
		scanner.setPackageManager(packageManager);
		List<PackageInfo> list = new ArrayList<PackageInfo>();
		try {
			PackageInfo pInfo = packageManager.getPackageInfo(packageName, 0);
			list.add(pInfo);
		} catch (PackageManager.NameNotFoundException e) {
		}
		scanner.setPackageInfos(list);
		scanner.setScanFlags(-97);
		scanner.setCallback(new SdCacheScanCallback(this));
	}

	/**
	 * 
	 * 扫描单个包名
	 * 
	 * @param packageName
	 *            扫描包名
	 */
	public void startPackageScan(String packageName) {
		// A null or empty name, or unmounted storage, does nothing at all, not even a finish
		// message.
		if (!TextUtils.isEmpty(packageName) && storageMounted) {
			// Dropping the clean statistics keeps a single-package scan out of finishScan's
			// loadScanResult and out of every later clean configuration.
			cleanManager2 = null;
			stopAll();

			scanBus = new TaskBus();
			// stopAll has just set stopRequested, so it is cleared here, after the old buses are
			// stopped.
			stopRequested = false;
			cleanBus = null;
			finished = false;
			allScanFinishHandled = false;
			manager = new JunkCleanManager();
			UpdateFilterListWaitTask waitTask = new UpdateFilterListWaitTask();

			SdCardCacheScanTask sdCardTask = new SdCardCacheScanTask();
			setupPackageScan(sdCardTask, packageName);
			addFinishCallback(scanBus);

			// Added before the cache task with a limit of 5000 and its third argument true, unlike
			// the NO_LIMIT tasks.
			scanBus.addTask(waitTask, 5000, true);

			if (storageMounted) {
				progressTotal += HONEYCOMB_DELAY + 9000 + LEGACY_DELAY;
				scanBus.addTask(sdCardTask, NO_LIMIT);
				manager.addFlags(JunkCleanManager.FLAG_CHILD_LIST);

			}

			scanBus.start();
			// If the bus did not start, the scan finishes at once so listeners still get
			// MSG_SCAN_DONE.
			if (!scanBus.isStarted()) {
				finishScan();
			}
		}
	}

	public void startFullScan() {

		SpeedTestTimer.markStart("test");

		// bit 1: reuse the cached manager, bit 2: skip adding new scan tasks
		int phaseFlags = 0;
		if (storageMounted) {
			// A cached manager from an earlier scan short-circuits the scan: without reuseExisting
			// the scan finishes at once with the cached result; with it, the cached total is
			// posted and both phase bits are set, so no manager is created and no tasks are added.
			JunkCleanManager instance = JunkCleanManager.getCachedInstance();
			if (instance != null) {
				manager = instance;
				useCloudQuery = false;
				stopRequested = false;
				cleanBus = null;
				finished = false;
				manager.clearProcessLists();
				if (!reuseExisting) {
					finishScan();
					return;
				}
				handler.sendMessage(handler.obtainMessage(MSG_TOTAL_SIZE,
						Long.valueOf(manager.getTotalSize())));
				phaseFlags |= 1;
				phaseFlags |= 2;
			}
		}

		stopAll();

		// The bus type comes from a runtime flag: a scheduler, or a thread pool bus built with 2.
		scanBus = RuntimeFlags.useScheduler ? new ScanTaskScheduler() : new ThreadPoolTaskBus(
				2);

		stopRequested = false;
		cleanBus = null;
		finished = false;
		allScanFinishHandled = false;

		// A fresh manager unless bit 1 kept the cached one.
		if ((phaseFlags & 1) == 0 || manager == null) {
			manager = new JunkCleanManager();
		}

		SpeedTestTimer.markEnd("test");
		SpeedTestTimer.logElapsed("test");
		
		if (reuseExisting) {
		}
		if ((phaseFlags & 2) == 0) {
			boolean firstUse = ServiceConfigManager.getInstance(context)
					.isFirstUseJunkStandard();
			// Set before the configure calls below, which read it to pick first-scan mode.
			this.useCloudQuery = firstUse;

			SysCacheScanTask sysCacheTask = new SysCacheScanTask();
			UpdateFilterListWaitTask waitTask = new UpdateFilterListWaitTask();
			SdCardCacheScanTask sdCardCacheTask = new SdCardCacheScanTask();
			RubbishFileScanTask rubScanTask = new RubbishFileScanTask();
			ObsoleteThumbnailScanTask thumbytask = new ObsoleteThumbnailScanTask();
			rubScanTask.setReportEnabled(false);
			// The rubbish task's query statistics are kept so recordCloudQuery can mark checked
			// items and releaseQueryStatistics can flush them.
			queryStatistics = rubScanTask.getQueryStatistics();
			configureSysCacheScan(sysCacheTask);
			configureSdCardScan(sdCardCacheTask);
			configureRubbishScan(rubScanTask);
			configureThumbnailScan(thumbytask);
			PathScanTask entryScan = new PathScanTask();
			configureEntryScan(entryScan);
			addFinishCallback(scanBus);

			if (sysCacheTask != null) {
				progressTotal += PROGRESS_STEP_SYS_CACHE;
				scanBus.addTask(sysCacheTask, NO_LIMIT);
				manager.addFlags(JunkCleanManager.FLAG_JUNK_LIST);
			}
			// Task order: system cache, then the wait task, then the storage tasks, added only
			// with mounted storage; each added task also sets its matching list flag on the
			// manager.
			scanBus.addTask(waitTask, 5000, true);
			if (storageMounted) {
				progressTotal += HONEYCOMB_DELAY + 9000 + LEGACY_DELAY;
				scanBus.addTask(sdCardCacheTask, NO_LIMIT);
				manager.addFlags(JunkCleanManager.FLAG_CHILD_LIST);
				scanBus.addTask(rubScanTask, NO_LIMIT);
				manager.addFlags(JunkCleanManager.FLAG_GROUP_LIST);
				scanBus.addTask(thumbytask, NO_LIMIT);
				manager.addFlags(JunkCleanManager.FLAG_32);
				scanBus.addTask(entryScan, NO_LIMIT);
				manager.addFlags(JunkCleanManager.FLAG_SYS_ENTRY_LIST);
			}
		}
		scanBus.start();
		if (!scanBus.isStarted()) {
			finishScan();
		} else if (useCloudQuery) {
			ServiceConfigManager.getInstance(context)
					.setFirstUseJunkStandard(false);
		}
	}

	/**
	 * Copies the last memory clean's remaining processes into the manager's checked or unchecked
	 * lists, skipping null entries. Returns true when a manager exists and the remains list is not
	 * null, even if that list is empty.
	 */
	boolean restoreLastRemains() {
		if (manager != null) {
			List<ProcessModel> models = MemoryLastCleanHelper.getInst()
					.getLastRemains();
			if (models != null) {
				for (int i = 0, n = models.size(); i < n; ++i) {
					ProcessModel m = models.get(i);
					if (m == null)
						continue;
					MemoryLastCleanHelper helper = MemoryLastCleanHelper
							.getInst();
					// When the last result came from a junk scan, the helper's per-package state
					// decides; otherwise the process model's own checked flag does.
					boolean checked = helper.isLastCleanResultFromJunkScan() ? helper
							.isJunkProcessChecked(m.getPkgName()) : m
							.isChecked();
					if (checked) {
						manager.addCheckedProcess(m);
					} else {
						manager.addUncheckedProcess(m);
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts handler message 2 only once the manager reports the second phase done; manager must
	 * not be null here.
	 */
	final void notifySecondPhaseDone() {
		if (manager.isSecondPhaseDone()) {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * The manager goes to the clean statistics before MSG_SCAN_DONE is posted, so they already
	 * hold the result when listeners hear of it; finished is set only after the post.
	 */
	final void finishScan() {
		if (finished)
			return;
		if (cleanManager2 != null)
			cleanManager2.loadScanResult(manager);
		handler.sendMessage(handler.obtainMessage(MSG_SCAN_DONE, 0, 0));
		finished = true;
	}

	/**
	 * Both temp-file setups give priority 1 and first-scan mode under useCloudQuery, and differ
	 * only in callback and filter.
	 */
	private void configureTempFileScan(TempFileScanTask scanner) {
		scanner.setPriority((byte) 1);
		if (useCloudQuery) {
			scanner.setFirstScanMode();
		}
		scanner.setCallback(new ScanStateCallback(this));
		scanner.setFilter(new TempFileScanConfig(this));
	}

	private void configureSecondTempFileScan(TempFileScanTask scanner) {
		scanner.setPriority((byte) 1);
		if (useCloudQuery) {
			scanner.setFirstScanMode();
		}
		scanner.setCallback(new RubbishScanCallback(this));
		scanner.setFilter(new PathScanConfig(this));
	}

	private void configureSysCacheScan(SysCacheScanTask scanner) {
		if (scanner != null) {
			scanner.setScanType((byte) 1);
			if (useCloudQuery) {
				scanner.endStats();
			}
			scanner.setPackageManager(packageManager);
			scanner.setPackages(packageInfos);
			// Clears the two flag bits valued 4 and 8 and keeps the rest: flags 0xF become 0x3.
			scanner.setScanFlags(scanner.getScanFlags() & 0xfffffff3);
			scanner.setCallback(new SysCacheScanCallback(this));
		}
	}

	private void configureSdCardScan(SdCardCacheScanTask scanner) {
		scanner.setStatsType((byte) 1);
		if (useCloudQuery) {
			scanner.finishStats();
		}
		scanner.setPackageManager(packageManager);
		scanner.setPackageInfos(packageInfos);
		scanner.setScanFlags(-97);
		scanner.setCallback(new SdCacheScanCallback(this));
	}

	private void configureEntryScan(PathScanTask scanner) {
		scanner.setPriority((byte) 1);
		if (useCloudQuery) {
			scanner.setFirstScanMode();
		}
		// The APK filter settings come from the config manager of the application context.
		scanner.setFilterConfig(ServiceConfigManager.getInstance(AppHolder.getInstance().getContext())
				.getApkFilterConfig());
		scanner.setScanConfig(47);
		// Clears any listener on the shared junk data manager before this scan is set up.
		JunkDataManager.getInstance().setListener(null);
		scanner.setScanLevel(4);
		scanner.setIncludeHidden(true);
		scanner.setCheckInstalled(true);
		scanner.setCheckBackup(true);
		scanner.setCheckDuplicate(true);
		// 72 hours in milliseconds: 72 × 60 × 60 × 1000 = 259,200,000.
		scanner.setRecentTime(72 * 60 * 60 * 1000L);
		scanner.setCheckDamaged(true);
		scanner.setCallback(new ApkScanCallback(this));
	}

	private void configureRubbishScan(RubbishFileScanTask scanner) {
		scanner.setScanFlags(-4613);
		scanner.setThreadPriority((byte) 1);
		if (useCloudQuery) {
			scanner.setFinalizing();
		}
		scanner.setCallback(new AdvScanCallback(this));
	}

	private void configureThumbnailScan(ObsoleteThumbnailScanTask scanner) {
		scanner.setScanFlags(-65);
		scanner.setStatCategory((byte) 1);
		if (useCloudQuery) {
			scanner.enableReport();
		}
		scanner.setCallback(new ThumbnailScanCallback(this));
	}

	public void pauseClean() {
		if (cleanBus != null)
			cleanBus.pause(0L);
	}

	public void resumeClean() {
		if (cleanBus != null)
			cleanBus.resume();
	}

	public void stopClean() {
		if (cleanBus != null) {
			cleanBus.stop();
		}
	}

	/**
	 * False when no clean has been started.
	 */
	public boolean isCleanRunning() {
		return cleanBus != null ? cleanBus.isBusy() : false;
	}

	/**
	 * Replaces any scan with a clean bus that runs the sd cache, rubbish, APK and system cache
	 * clean tasks in the order added. The same empty map goes to all three path clean tasks, and
	 * the manager's postRefresh runs before the tasks are configured.
	 */
	public void startClean() {
		OpLog.log("Clean_std", "JunkScan Start Clean");
		stopAll();
		scanBus = null;
		cleanBus = new TaskBus();
		HashMap<String, Boolean> emptyList = new HashMap<String, Boolean>();

		String SYSCACHE = JunkScanType.SYSCACHE_STD.toString();
		String SDCACHE = JunkScanType.SDCACHE_STD.toString();
		String RUBBISH = JunkScanType.RUBBISH_STD.toString();
		String APK = JunkScanType.APK_STD.toString();

		SysCacheCleanTask sysCacheCleanTask = new SysCacheCleanTask(SYSCACHE);
		PathCleanTask sdCacheCleanTask = new PathCleanTask(SDCACHE, emptyList,
				true);
		PathCleanTask rubbishCleanTask = new PathCleanTask(RUBBISH, emptyList,
				true);
		PathCleanTask apkFileCleanTask = new PathCleanTask(APK, emptyList, true);

		if (manager != null) {
			manager.postRefresh();
		}

		configureSysCacheCleanAlt(sysCacheCleanTask);
		configureSdCacheClean(sdCacheCleanTask);
		configureRubbishClean(rubbishCleanTask);
		configureApkClean(apkFileCleanTask);
		addCleanFinishCallback(cleanBus);
		cleanBus.addTask(sdCacheCleanTask);
		cleanBus.addTask(rubbishCleanTask);
		cleanBus.addTask(apkFileCleanTask);
		cleanBus.addTask(sysCacheCleanTask);

		if (cleanManager2 != null) {
			// Timing of the whole standard clean starts just before the bus starts;
			// reportCleanTime is called at CLEAN_TASK message 18.
			cleanManager2.startTimer(JunkScanType.SCAN_STD.toString());
		}

		cleanBus.start();
	}

	/**
	 * Cleans one entry of the scan result: SYS_CACHE_PACKAGE_NAME cleans the system cache, and any
	 * other name cleans that package's sd card cache entries. total and target go unchanged to
	 * PackageCleanCallback. A null or empty name does nothing.
	 */
	public void cleanPackage(String packageName, int total, int target) {
		if (packageName != null && packageName.length() != 0) {
			stopAll();
			scanBus = null;
			cleanBus = new TaskBus();
			if (packageName.equals(SYS_CACHE_PACKAGE_NAME)) {
				SysCacheCleanTask cleanTask = new SysCacheCleanTask();
				if (manager != null) {
					manager.ensureQueue(1);
				}
				configureSysCacheClean(cleanTask);
				addCleanCallback(cleanBus, packageName, total, target);
				cleanBus.addTask(cleanTask);
			} else {
				PathCleanTask taskImpl = new PathCleanTask("sdcache_std");
				if (manager != null) {
					manager.ensureEntryQueue(packageName);
				}

				configureSdCardCleanPath(taskImpl, packageName);

				addCleanCallback(cleanBus, packageName, total, target);

				cleanBus.addTask(taskImpl);
			}
			cleanBus.start();
		}
	}

	private void addCleanCallback(TaskBus task, String packageName, int total,
			int target) {
		task.setCallback(new PackageCleanCallback(this, total, target, packageName));
	}

	private void configureSdCardCleanPath(PathCleanTask taskImpl,
			String packageName) {
		// The provider receives the flags as they were before the two low bits are cleared below.
		int sdCardOptions = taskImpl.getFlags();
		PathCleanTaskProvider pathClearProvider = new PathCleanTaskProvider(
				this, packageName, sdCardOptions);
		// Clears the two lowest flag bits: flags 0x7 become 0x4.
		taskImpl.setFlags(taskImpl.getFlags() & 0xfffffffc);
		taskImpl.setDataSrc(pathClearProvider);
		taskImpl.setCallback(pathClearProvider);
	}

	private void configureSysCacheClean(SysCacheCleanTask taskImpl) {
		if (cleanManager2 != null) {
			cleanManager2.setSysCacheState(4);
		}

		// Without package manager access, the lowest clean option bit is cleared instead of the
		// task being given a package manager.
		if (skipPackageManager) {
			taskImpl.setCleanOptions(taskImpl.getCleanOptions() & 0xfffffffe);
		} else {
			taskImpl.setPackageManager(packageManager);
		}

		if (manager != null) {
			taskImpl.setDataSource(new CleanDataSource(this));
		}
		taskImpl.setCallback(new SysCacheCallback(this));
	}

	private void configureSysCacheCleanAlt(SysCacheCleanTask taskImpl) {
		if (skipPackageManager) {
			taskImpl.setCleanOptions(taskImpl.getCleanOptions() & 0xfffffffe);
		} else {
			// The package manager is passed only when a manager exists and its primary item is
			// checked; otherwise the task gets null.
			taskImpl.setPackageManager(manager != null && manager.isPrimaryChecked() ? packageManager : null);
		}
		if (cleanManager2 != null) {
			taskImpl.setStatistics(cleanManager2);
		}

		if (manager != null) {
			taskImpl.setDataSource(new CleanDataSource(this));
		}
		taskImpl.setCallback(new SysCacheCallback(this));
	}

	private void configureSdCacheClean(PathCleanTask taskImpl) {
		int options = taskImpl.getFlags();
		SdCacheCleanTaskProvider sdCacheTaskProvider = new SdCacheCleanTaskProvider(
				this, options);
		taskImpl.setFlags(taskImpl.getFlags() & 0xfffffffc);
		taskImpl.setDataSrc(sdCacheTaskProvider);
		taskImpl.setCallback(sdCacheTaskProvider);
		if (cleanManager2 != null) {
			taskImpl.setDataListener(cleanManager2);
		}
	}

	private void configureApkClean(PathCleanTask taskImpl) {
		ApkCleanTaskProvider apkCleanTaskProvider = new ApkCleanTaskProvider(
				this);
		taskImpl.setDataSrc(apkCleanTaskProvider);
		taskImpl.setCallback(apkCleanTaskProvider);
		if (cleanManager2 != null) {
			taskImpl.setDataListener(cleanManager2);
		}
	}

	private void addFinishCallback(TaskBus bus) {
		bus.setCallback(new JunkTaskBusCallback(this));
	}

	private void addCleanFinishCallback(TaskBus bus) {
		bus.setCallback(new TaskBusFinishCallback(this));
	}

	/**
	 * Enqueues CLEAN_TASK message 18 with zero values and no data; onTaskEvent handles that
	 * message as the clean completion.
	 */
	public void postCleanComplete() {
		consumer.enqueue(new TaskMessage(CleanTaskType.CLEAN_TASK, 18, 0L, 0L, null));
	}

	/**
	 * Dispatches clean task events by task type and message id. In the sd cache, rubbish and APK
	 * branches, id 2 posts handler message 16 with the item, 3 forwards msgData as
	 * MSG_DELETE_ITEM, and 4 updates the clean statistics and keeps a log line; in the first two,
	 * 5 marks the item recycled and reports it. CLEAN_TASK ids 13 and 18 end the clean.
	 */
	final void onTaskEvent(CleanTaskType type, int msgId, long msgSub, long msgMax,
			Object msgData) {
		switch (type) {
		case SYSCACHE_CLEAN_TASK:
			switch (msgId) {
			case 1:
				// Stored for message 18, which clears all app cache sizes only when this is true.
				clearAppCache = (Boolean) msgData;
				break;

			case 2:
				JunkItem packageInfo = (JunkItem) msgData;
				// msgSub 1 posts the fixed label system_cache; msgSub 2 posts the item itself, and
				// only when it is not null.
				if (1L == msgSub) {
					handler.sendMessage(handler.obtainMessage(16,
							"system_cache"));
					if (cleanManager2 != null) {
						cleanManager2.setSysCacheState(3);
					}
				}

				if (packageInfo != null
						&& 2L == msgSub) {
					handler.sendMessage(handler.obtainMessage(16,
							packageInfo));
					if (cleanManager2 != null) {
						cleanManager2.scheduleRemoveIfPresent(packageInfo, 3);
					}
				}
				break;

			}
			break;
		case SDCACHE_CLEAN_TASK:
			switch (msgId) {
			case 2:
				SizedEntry se = (SizedEntry) msgData;
				CleanEntry ce = (CleanEntry) msgData;
				JunkEntry je = (JunkEntry) ce.payload;
				BaseJunkItem pinfo = je.getInfo();
				// Ignored entries and entries without info post nothing.
				if (pinfo == null || je.isIgnored()) {
					break;
				}
				handler.sendMessage(handler.obtainMessage(16,
						pinfo));
				break;
			case 3:
				handler.sendMessage(handler.obtainMessage(MSG_DELETE_ITEM,
						msgData));
				break;
			case 4:
				se = (SizedEntry) msgData;
				ce = (CleanEntry) msgData;
				je = (JunkEntry) ce.payload;
				pinfo = je.getInfo();
				JunkItem junkItem = (JunkItem) pinfo;
				if (pinfo == null || je.isIgnored()) {
					break;
				}
				if (cleanManager2 != null) {
					cleanManager2.scheduleRemoveFile(junkItem, 3);
					cleanManager2
							.addCleanedSize(se.totalSize);
				}
				// Line format: uptime, " : ", then primary, extend and item ids, total size,
				// directory count and file count joined by ":", then ")" and the path, as in "5000
				// : 1:2:3:4096:1:5)/path".
				StringBuilder sb = new StringBuilder(
						String.valueOf(SystemClock.uptimeMillis()));
				sb.append(" : ").append(junkItem.getPrimaryId()).append(":")
						.append(junkItem.getExtendId()).append(":")
						.append(junkItem.getItemId()).append(":")
						.append(se.totalSize).append(":").append(se.dirCount).append(":")
						.append(se.fileCount).append(")").append(je.getPath());
				dsdcLogs.add(sb.toString());
				break;
			case 5:
				if (msgData == null) {
					break;
				}
				JunkEntry junkEntry = (JunkEntry) ((CleanEntry) msgData).payload;
				BaseJunkItem junkInfo = junkEntry.getInfo();
				if (junkInfo != null) {
					junkInfo.setRecycle(true);
					JunkItem packInfo = (JunkItem) junkInfo;
					// signid: top bit set, 4-bit primary id, 8-bit extend id, 20-bit item id
					int primary = packInfo.getPrimaryId() & 0x0f;
					// With primary 3, extend 5 and item 7: 3<<28 | 0x80000000 = 0xB0000000 and
					// 5<<20 = 0x00500000, giving 0xB0500007, which prints as the signed int
					// -1336934393.
					primary <<= 28;
					primary |= 0x80000000;
					int extendId = packInfo.getExtendId() & 0xff;
					extendId <<= 20;
					int extIdAll = (packInfo.getItemId() & 0xFFFFF) | extendId | primary;
					long size = ((JunkItem) junkInfo).getSize();
					String val = "deletetype=" + ((TypedEntry) msgData).level + "&deletesize=" + size
							+ "&signid=" + extIdAll;
					KInfocClient.getInstance().reportData("cm_recycle", val);
				}

				break;
			}
			break;
		case RUBBISH_CLEAN_TASK:
			switch (msgId) {
			case 2:
				SizedEntry se = (SizedEntry) msgData;
				CleanEntry ce = (CleanEntry) msgData;
				JunkEntry je = (JunkEntry) ce.payload;
				BaseJunkItem pinfo = je.getInfo();
				if (pinfo == null || je.isIgnored()) {
					break;
				}
				handler.sendMessage(handler.obtainMessage(16,
						pinfo));

				break;

			case 3:
				handler.sendMessage(handler.obtainMessage(MSG_DELETE_ITEM,
						msgData));
				break;
			case 4:
				se = (SizedEntry) msgData;
				ce = (CleanEntry) msgData;
				je = (JunkEntry) ce.payload;
				pinfo = je.getInfo();
				JunkFileItem packageInfo = (JunkFileItem) pinfo;
				if (pinfo == null || je.isIgnored()) {
					break;
				}
				if (cleanManager2 != null) {
					cleanManager2.scheduleRemoveByType(packageInfo, 3);
					cleanManager2
							.addCleanedSize(se.totalSize);
				}

				StringBuilder sb = new StringBuilder(
						String.valueOf(SystemClock.uptimeMillis()));
				// Same format as the sd cache line, with result type and sign id in place of the
				// primary and extend ids.
				sb.append(" : ").append(packageInfo.getResultType()).append(":")
						.append(packageInfo.getSignId()).append(":")
						.append(packageInfo.getItemId()).append(":").append(se.totalSize)
						.append(":").append(se.dirCount).append(":").append(se.fileCount)
						.append(")").append(je.getPath());
				drLogs.add(sb.toString());
				break;

			case 5:
				if (msgData == null) {
					break;
				}
				JunkEntry junkEntry = (JunkEntry) ((CleanEntry) msgData).payload;
				BaseJunkItem junkInfo = junkEntry.getInfo();

				if (junkInfo != null) {
					junkInfo.setRecycle(true);
					// The sign id is taken as stored, and the reported size is the file size.
					int signId = ((JunkFileItem) junkInfo).getSignId();
					long size = ((JunkFileItem) junkInfo).getFileSize();
					String val = "deletetype=" + ((TypedEntry) msgData).level + "&deletesize=" + size
							+ "&signid=" + signId;
					KInfocClient.getInstance().reportData("cm_recycle", val);
				}

				break;
			}
			break;
		case APK_CLEAN_TASK:
			switch (msgId) {
			case 2:
				CleanEntry ce = (CleanEntry) msgData;
				ApkModel pinfo = (ApkModel) ce.payload;
				if (pinfo == null) {
					break;
				}
				handler.sendMessage(handler.obtainMessage(16,
						pinfo));
				break;

			case 3:
				handler.sendMessage(handler.obtainMessage(MSG_DELETE_ITEM,
						msgData));
				break;
			case 4:
				ce = (CleanEntry) msgData;
				pinfo = (ApkModel) ce.payload;
				if (pinfo == null) {
					break;
				}
				if (cleanManager2 != null) {
					cleanManager2.scheduleRemoveJunkFile(pinfo, 3);
				}
				StringBuilder sb = new StringBuilder(
						String.valueOf(SystemClock.uptimeMillis()));
				// APK lines carry uptime, size and path, as in "5000 : 2048:/path/a.apk:".
				sb.append(" : ").append(pinfo.getSize()).append(":")
						.append(pinfo.getPath()).append(":");
				apkLogs.add(sb.toString());
				break;
			}
			break;
		case CLEAN_TASK:
			switch (msgId) {
			// Clean end: the handler gets message 13, then message 18 is queued so the completion
			// work follows through the consumer.
			case 13:
				handler.sendMessage(handler.obtainMessage(13, 0, 0));
				postCleanComplete();
				break;
			case 18:

				// This runs one second later. Another is posted below, after the logs are written.
				handler.postDelayed(new EmptyScanRunnable(this), 1000L);

				// Each list is written in full under its own tag, in the order sd cache, rubbish,
				// APK, system, followed by an end line.
				List<String> dsdcLogs = this.dsdcLogs;
				List<String> drLogs = this.drLogs;
				List<String> sysLogs = this.sysLogs;
				List<String> apkLogs = this.apkLogs;
				List<String> sdCardPaths = this.sdCardPaths;

				if (dsdcLogs != null) {
					for (String log : dsdcLogs) {
						OpLog.log("DSDC_std", log);
					}
				}
				if (drLogs != null) {
					for (String log : drLogs) {
						OpLog.log("DR_std", log);
					}
				}
				if (apkLogs != null) {
					for (String log : apkLogs) {
						OpLog.log("APK_std", log);
					}
				}
				if (sysLogs != null) {
					for (String log : sysLogs) {
						OpLog.log("SYS_std", log);
					}
				}
				OpLog.log("Clean_std", "Junk Clean Log End");

				// 清除应用缓存
				if (clearAppCache) {
					// Reached only when the system cache task's message 1 set clearAppCache;
					// progress is reset to 0 before all app cache sizes are cleaned.
					ScanProgressTracker.setProgress(0);
					DiskCache.getInstance().cleanAllAppCacheSize();
				}

				handler.post(new EmptyScanRunnable(this));

				// 删除thumb文件
				for (int x = 0; x < 2; x++) {
					List<String> thumbIds = null;

					// Pass 0 deletes thumbIds from the thumbnails table, pass 1 deletes imageIds
					// from the images table.
					if (x == 0) {
						thumbIds = this.thumbIds;
						OpLog.log("Thumb_std", "Deleted Thumbnail Total Count : "
								+ thumbIds.size());
					} else {
						thumbIds = this.imageIds;
						OpLog.log("Thumb_std", "Deleted Image Total Count : "
								+ thumbIds.size());
					}

					if (thumbIds != null && !thumbIds.isEmpty()) {
						final ContentResolver cr = context
								.getApplicationContext().getContentResolver();
						// delete in batches of 50 ids
						StringBuilder sidBuilder = new StringBuilder();
						// Builds a SQL id list such as "(4,9,12)" for an "_id IN" selection.
						sidBuilder.append('(');
						int i = 0;
						for (String id : thumbIds) {
							// The builder holds only "(" at the start of a batch, so a comma goes
							// before every id but the first.
							if (sidBuilder.length() != 1) {
								sidBuilder.append(',');
							}
							sidBuilder.append(id);
							++i;

							// 120 ids give deletes of 50 and 50 here, then 20 in the leftover step
							// below.
							if (i >= 50) {
								sidBuilder.append(')');
								String sid = sidBuilder.toString();
								if (x == 0) {
									cr.delete(
											MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
											"_id IN " + sid, null);
								} else if (1 == x) {
									cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"_id IN " + sid, null);
								}
								i = 0;
								sidBuilder = new StringBuilder("(");
							}
						}
						// Sends the last partial batch; when the count is an exact multiple of 50,
						// i is 0 and nothing more is sent.
						if (i != 0) {
							sidBuilder.append(')');
							String sid = sidBuilder.toString();
							if (x == 0) {
								cr.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
										"_id IN " + sid, null);
							} else if (1 == x) {
								cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"_id IN " + sid, null);
							}
						}
					}
				}

				// Each recorded cache path updates its record; skipped when the dao is
				// unavailable.
				SDCardCachePathDAO dao = DaoFactory
						.getSDCardCachePathDAO(AppHolder.getInstance().getContext());
				if (dao != null && sdCardPaths != null) {
					for (String path : sdCardPaths) {
						dao.updateRecordData(path);
					}
				}
				if (cleanManager2 != null) {
					cleanManager2.reportCleanTime();
				}
				break;
			}
			break;
		}
	}

	private boolean clearAppCache;

	/**
	 * Marks a file's query paths checked in the rubbish scan's query statistics. Only result type
	 * 0 counts; null files, other types, or statistics already released do nothing.
	 */
	public void recordCloudQuery(JunkFileItem fileProcessed) {
		if (fileProcessed == null || fileProcessed.getResultType() != 0) {
			return;
		}
		final CleanCloudQueryStatistics queryStats = queryStatistics;
		if (queryStats != null) {
			queryStats.setItemChecked(fileProcessed.getQueryPath(), true);
			List<String> queryItems = fileProcessed.getQueryPaths();
			if (queryItems != null && !queryItems.isEmpty()) {
				for (String element : queryItems) {
					queryStats.setItemChecked(element, true);
				}
			}
		}
	}

	/**
	 * The field is cleared before flushing, so later recordCloudQuery calls find no statistics and
	 * a second call here does nothing.
	 */
	public void releaseQueryStatistics() {
		CleanCloudQueryStatistics query = queryStatistics;
		if (query != null) {
			queryStatistics = null;
			query.flush();
		}
	}

	/**
	 * The provider is given the task itself and serves as both its data source and its callback.
	 */
	private void configureRubbishClean(PathCleanTask taskImpl) {
		RubbishCleanTaskProvider rubbishTaskProvider = new RubbishCleanTaskProvider(
				this, taskImpl);
		taskImpl.setDataSrc(rubbishTaskProvider);
		taskImpl.setCallback(rubbishTaskProvider);
		if (cleanManager2 != null) {
			taskImpl.setDataListener(cleanManager2);
		}
	}

	/**
	 * Set from the rubbish task in each full scan that adds tasks; cleared by
	 * releaseQueryStatistics.
	 */
	private CleanCloudQueryStatistics queryStatistics = null;

	/**
	 * Storage root with a trailing separator and its length, computed by recordApkPath on first
	 * use and kept while non-empty.
	 */
	private String externalStorageRoot;
	private int externalRootLength;

	/**
	 * Records an APK's folder relative to external storage as a pending package entry, then adds
	 * the APK to the manager's system entries. Example: root "/storage/emulated/0/" (20 chars) and
	 * path "/storage/emulated/0/Download/a.apk" give "/Download/a.apk" and then "/Download"; a
	 * file right at the root yields index 0 and adds nothing. Exceptions while reading the path
	 * are printed, and the APK is still added.
	 */
	void recordApkPath(final ApkModel apk) {
		try {
			if (externalStorageRoot == null || externalStorageRoot.equals("")) {
				externalStorageRoot = FileUtil.ensureTrailingSeparator(Environment.getExternalStorageDirectory().toString());
				externalRootLength = externalStorageRoot.length();
			}
			if (apk.getPath() != null && (apk.getPath().length() > externalRootLength) && (0 != externalRootLength)) {
				String temp = apk.getPath().substring(externalRootLength - 1);
				int index = temp.lastIndexOf('/');
				if (index > 0) {
					String paths = temp.substring(0, index);
					manager.getPendingPackages().add(paths);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		manager.addSysEntry(apk);
	}

	JunkStandardScan$JunkEventCommandInterface eventCallback = null;

	/** Progress spans of the temp-file and log-file scans. */
	static final int progressSpan = PROGRESS_STEP_TEMP;
	static final int rubbishProgressTime = PROGRESS_STEP_SHORT;

	/**
	 * Hears item state changes of a clean and the end of a scan.
	 */
	public interface JunkObserver {
		void onItemStateChanged(JunkItem item, int state);

		void onScanFinish(String scanType);
	}

	JunkObserver junkObserver = null;
	IScanTaskCallback scanCallback = null;
	/**
	 * Reset at each scan start and set by onAllScanFinished.
	 */
	boolean allScanFinishHandled = false;
	String cleanedPackageName = null;
	String cleanedAppName = null;

	public void setJunkObserver(JunkObserver observer) {
		junkObserver = observer;
	}

	/** Receives every scan handler message after the scan state has taken it in. */
	public void setScanCallback(IScanTaskCallback callback) {
		scanCallback = callback;
	}

	/** The latest totals of the manager go out, and the second phase is reported once done. */
	final void updateScanResult() {
		if (manager != null) {
			handler.sendMessage(handler.obtainMessage(MSG_TOTAL_SIZE, Long.valueOf(manager.getTotalSize())));
			notifySecondPhaseDone();
		}
	}

	/** Every scan has reported: the manager is kept for reuse and the scan is finished, once. */
	final void onAllScanFinished() {
		allScanFinishHandled = true;
		if (manager != null) {
			manager.cacheInstance();
		}
		finishScan();
	}

	/** A file group is about to be cleaned: the clean statistics drop it. */
	final void markFileCleaned(JunkFileItem item) {
		if (cleanManager2 != null && item != null) {
			cleanManager2.scheduleRemoveByType(item, 3);
		}
	}
}
