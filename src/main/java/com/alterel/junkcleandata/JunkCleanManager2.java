/*
 * Collects scanned junk into per-category lists, sums their sizes, and puts removal and reporting
 * work on one asynchronous task queue. Scan results come in through the add methods or are copied
 * from a JunkCleanManager by loadScanResult. Every list is guarded by synchronizing on the list
 * object itself, and the removal tasks in this package take the same lock before they change it.
 * The schedule methods wrap work in Runnable tasks that the queue passes to TaskRunCallback. The
 * removal tasks add freed sizes to the CleanStat counters, which ReportCleanTimeTask later reads
 * and reports as deltas.
 */
package com.alterel.junkcleandata;

import android.os.Environment;

import com.alterel.cleancloud.ReportItem;
import com.alterel.cleancloud.core.CleanCloudFactory;
import com.alterel.common.AppInfoUtil;
import com.alterel.func.process.ProcessModel;
import com.alterel.model.ApkModel;
import com.alterel.scanengin.ScanItemConverter;
import com.alterel.stats.report.CleanReportBuilder;
import com.alterel.stats.report.CleanStat;
import com.alterel.stats.report.CleanStatMap;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.JunkItem;
import com.drarivik.junk.model.BaseJunkItem;
import com.keniu.security.AppHolder;
import ks.cm.antivirus.configmanager.AsyncConsumer;
import ks.cm.antivirus.configmanager.AsyncConsumerBuilder;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.configmanager.ServiceConfigManager;

/**
 * Inherits the timers map that loadScanResult resets and getScanTime reads from ScanTimeRecorder.
 */
public class JunkCleanManager2 extends ScanTimeRecorder {

  /**
   * Clean-type codes passed as mode to the schedule methods. markTypeDone reacts only to
   * TYPE_AUDIO and TYPE_VIDEO. toCategoryType maps any value other than the first three,
   * TYPE_OTHER included, to OTHER.
   */
  public static final int TYPE_IMAGE = 1;
  public static final int TYPE_AUDIO = 2;
  public static final int TYPE_VIDEO = 3;
  public static final int TYPE_OTHER = 4;

  /**
   * Set to true by markTypeDone after a successful removal scheduled with TYPE_VIDEO; hasAudioDone
   * does the same for TYPE_AUDIO.
   */
  private boolean hasVideoDone = false;

  private boolean hasAudioDone = false;
  /**
   * Raised by addFailCount, reset to 0 by loadScanResult, and sent as total_fc by
   * ReportCleanTimeTask.
   */
  int failCount = 0;
  /**
   * Per-category counters. The removal tasks add to apkStats, residualStatsC and processStats.
   * ReportCleanTimeTask reads these sizes, summing the four residual counters as rubbish, and
   * updateStats pushes new flags into every counter.
   */
  CleanStat systemCacheStats = new CleanStat();
  CleanStat userCacheStats = new CleanStat();
  CleanStat sdCacheStats = new CleanStat();
  CleanStat trashStats = new CleanStat();
  CleanStat residualStatsA = new CleanStat();
  CleanStat residualStatsB = new CleanStat();
  CleanStat apkStats = new CleanStat();
  CleanStat residualStatsC = new CleanStat();
  CleanStat residualStatsD = new CleanStat();
  CleanStat processStats = new CleanStat();

  private CleanStatMap scanStatsMap =
      new CleanStatMap();
  private CleanStatMap cleanStatsMap =
      new CleanStatMap();

  /**
   * Includes running-process memory, while totalSize leaves it out; both are recomputed only by
   * updateTotalSize and loadScanResult, not when items are added or removed.
   */
  private long totalSizeWithProc = 0;

  private long totalSize = 0;

  private long savedProcessSize = 0;
  private long savedSysCacheSize = 0;
  private long savedSdCacheSize = 0;
  private long savedRubbishSize = 0;
  private long savedApkSize = 0;
  private long savedTotalSize = 0;
  private long savedScanSize = 0;
  private long savedImageSize = 0;
  private long savedAudioSize = 0;
  private long savedVideoSize = 0;
  private long savedOtherSize = 0;
  private long savedCacheSize = 0;
  private long savedSafeSize = 0;
  private long savedPackageSize = 0;
  private long savedResidualSize = 0;

  /**
   * Snapshot taken by ReportCleanTimeTask from the CleanStat sizes.
   */
  long sysCacheSize = 0;
  long sdCacheSize = 0;
  long rubbishSize = 0;
  long apkSize = 0;
  long processSize = 0;

  /**
   * Snapshot from the previous report, so each report sends only the growth since the last one.
   * Example: if apkStats is 5000 at the first report and 8000 at the second, apk_s is 5000 and
   * then 3000.
   */
  long prevSysCacheSize = 0;
  long prevSdCacheSize = 0;
  long prevRubbishSize = 0;
  long prevApkSize = 0;
  long prevProcessSize = 0;
  // Image junk list
  public List<JunkItem> imageJunkList = new ArrayList<JunkItem>();

  // Audio junk list
  public List<JunkItem> audioJunkList = new ArrayList<JunkItem>();
  // Unsafe junk list
  public List<JunkItem> unsafeJunkList = new ArrayList<JunkItem>();

  // Other junk list
  public List<JunkItem> otherJunkList = new ArrayList<JunkItem>();

  // Safe junk list
  public List<JunkItem> safeJunkList = new ArrayList<JunkItem>();


  // Package junk list
  List<JunkFileItem> packageList =
      new ArrayList<JunkFileItem>();


  /**
   * addResidualItems keeps only unchecked items and addCacheItems keeps only checked ones, while
   * systemCacheList takes every item. loadScanResult fills these lists through the source's own
   * collectors instead.
   */
  public List<JunkFileItem> residualList = new ArrayList<JunkFileItem>();
  public List<JunkFileItem> cacheList = new ArrayList<JunkFileItem>();
  public List<JunkFileItem> systemCacheList = new ArrayList<JunkFileItem>();



  // Running process list
  public List<ProcessModel> runningProcessList =
      new ArrayList<ProcessModel>();

  // APK and Junk files.
  public List<ApkModel> junkFileList =
      new ArrayList<ApkModel>();


  private boolean scanning = false;

  /**
   * Once true, tryBeginScan returns false and loadScanResult does nothing, so only the first of
   * the two calls takes effect.
   */
  private boolean initialized = false;

  /**
   * Makes the setHaveCleanJunk write in lockConfigOnce happen at most once per manager.
   */
  private boolean configLocked = false;

  /**
   * Read once when the manager is built and passed to every CleanReportBuilder. updateStats takes
   * its own flags argument and does not change this field.
   */
  int cleanFlags = AppInfoUtil.getCleanFlags();
  boolean notifyEnabled =
      ServiceConfigManager.getInstance(AppHolder.getInstance().getContext())
          .isHaveCleanedJunkStandard();

  /**
   * Built in the constructor; every schedule method enqueues onto it, and its callback runs each
   * task.
   */
  private AsyncConsumer<Runnable> taskQueue;

  /**
   * Each removal task calls this while holding its list lock and before it tries the removal, so
   * the flag is stored on the first removal attempt even if the item is no longer in the list.
   */
  final void lockConfigOnce() {
    if (!configLocked) {
      configLocked = true;
      ServiceConfigManager.getInstance(AppHolder.getInstance().getContext())
          .setHaveCleanJunk(true);
    }
  }

  /**
   * Pushes the given flags into every counter and both stat maps. The parameter shadows the
   * cleanFlags field, which stays as it was and is still what the reports use.
   */
  public void updateStats(int cleanFlags) {
    sdCacheStats.update(cleanFlags);
    trashStats.update(cleanFlags);
    residualStatsA.update(cleanFlags);
    residualStatsB.update(cleanFlags);
    residualStatsD.update(cleanFlags);
    processStats.update(cleanFlags);

    systemCacheStats.update(cleanFlags);
    userCacheStats.update(cleanFlags);
    apkStats.update(cleanFlags);
    residualStatsC.update(cleanFlags);

    scanStatsMap.update(cleanFlags);
    cleanStatsMap.update(cleanFlags);
  }

  public JunkCleanManager2() {
    this.taskQueue =
        new AsyncConsumerBuilder<Runnable>().setCallback(new TaskRunCallback(this)).build();
  }

  /**
   * Null or empty input is ignored. Each element is cast to JunkItem, so an element of another
   * type throws ClassCastException partway through, and the items before it stay added. The other
   * add methods follow the same pattern with their own element types.
   */
  public void addImageItems(List<BaseJunkItem> img) {
    if (img != null && !img.isEmpty()) {
      synchronized (imageJunkList) {
        for (BaseJunkItem l : img) {
          imageJunkList.add((JunkItem) l);
        }
      }
    }
  }

  public void addAudioItems(List<BaseJunkItem> aud) {
    if (aud != null && !aud.isEmpty()) {
      synchronized (audioJunkList) {
        for (BaseJunkItem l : aud) {
          audioJunkList.add((JunkItem) l);
        }
      }
    }
  }

  /**
   * Keeps only items whose isSafe() is false. addSafeItems keeps only those where it is true, so
   * passing the same list to both splits it with no overlap.
   */
  public void addUnsafeItems(List<BaseJunkItem> usf) {
    if (usf != null && !usf.isEmpty()) {
      synchronized (unsafeJunkList) {
        for (BaseJunkItem u : usf) {
          if (!((JunkItem) u).isSafe()) {
            unsafeJunkList.add((JunkItem) u);
          }
        }
      }
    }
  }

  public void addSafeItems(List<BaseJunkItem> sfe) {
    if (sfe != null && !sfe.isEmpty()) {
      synchronized (safeJunkList) {
        for (BaseJunkItem s : sfe) {
          if (true == ((JunkItem) s).isSafe())
            safeJunkList.add((JunkItem) s);
        }

      }
    }
  }

  public void addPackageItems(List<BaseJunkItem> pkg) {
    if (pkg != null && !pkg.isEmpty()) {
      synchronized (packageList) {
        for (BaseJunkItem l : pkg) {
          packageList.add((JunkFileItem) l);
        }
      }
    }
  }

  /**
   * Keeps only unchecked items; any item that is checked is dropped.
   */
  public void addResidualItems(List<BaseJunkItem> rsd) {
    if (rsd != null && !rsd.isEmpty()) {
      synchronized (residualList) {
        for (BaseJunkItem l : rsd) {
          if (!((JunkFileItem) l).isChecked()) {
            residualList.add((JunkFileItem) l);
          }
        }
      }
    }
  }

  /**
   * The opposite filter to addResidualItems: only checked items are kept.
   */
  public void addCacheItems(List<BaseJunkItem> cch) {
    if (cch != null && !cch.isEmpty()) {
      synchronized (cacheList) {
        for (BaseJunkItem l : cch) {
          if (((JunkFileItem) l).isChecked()) {
            cacheList.add((JunkFileItem) l);
          }
        }
      }
    }
  }

  public void addSystemCacheItems(List<BaseJunkItem> scch) {
    if (scch != null && !scch.isEmpty()) {
      synchronized (systemCacheList) {
        for (BaseJunkItem l : scch) {
          systemCacheList.add((JunkFileItem) l);
        }
      }
    }
  }
  public void addJunkFiles(List<BaseJunkItem> jkf) {
    if (jkf != null && !jkf.isEmpty()) {
      synchronized (junkFileList) {
        for (BaseJunkItem l : jkf) {
          junkFileList.add((ApkModel) l);
        }
      }
    }
  }

  public void addProcesses(List<BaseJunkItem> proc) {
    if (proc != null && !proc.isEmpty()) {
      synchronized (runningProcessList) {
        for (BaseJunkItem l : proc) {
          runningProcessList.add((ProcessModel) l);
        }
      }
    }
  }

  /**
   * Returns true for the first caller only. Because loadScanResult also sets initialized, this
   * returns false after a copy.
   */
  public boolean tryBeginScan() {
    if (initialized) {
      return false;
    }
    // the first one will be the initializer
    initialized = true;
    return true;
  }

  public void setRunning(boolean running) {
    scanning = running;
  }

  /**
   * Both totals walk every list, so call this after a batch of adds or removals for the cached
   * values to match the lists.
   */
  public void updateTotalSize() {
    totalSizeWithProc = calcTotalSize(true);
    totalSize = calcTotalSize(false);
  }


  /**
   * copy scan result from JunkCleanManager. 
   *
   * @param src the scan result
   */
  public void loadScanResult(JunkCleanManager src) {
    // Works only on an uninitialized manager. It resets failCount and every scan timer to 0,
    // copies each category from src while holding that list's lock, and then caches both totals. A
    // second call, or a call after tryBeginScan, changes nothing.
    if (!initialized) {
      failCount = 0;
      for (JunkScanType type : JunkScanType.values()) {
        // Puts a 0 entry for every scan type, so getScanTime returns 0 for each type until a real
        // time is recorded.
        timers.put(type, 0L);
      }

      initialized = true;
      scanning = src.isAllowCache();

      synchronized (imageJunkList) {
        src.copyItemsTo(imageJunkList);
      }

      synchronized (unsafeJunkList) {
        src.collectGroupItems(unsafeJunkList, false);
      }
      synchronized (safeJunkList) {
        src.collectGroupItems(safeJunkList, true);
      }

      synchronized (packageList) {
        src.copyFileGroups(packageList);
      }

      synchronized (residualList) {
        src.collectNonSystemGroups(residualList);
      }

      synchronized (cacheList) {
        src.collectSystemGroups(cacheList);
      }
      synchronized (systemCacheList) {
        src.copyApkGroups(systemCacheList);
      }
      synchronized (junkFileList) {
        src.copySysEntries(junkFileList);
      }
      synchronized (runningProcessList) {
        src.copyProcesses(runningProcessList);
      }

      totalSizeWithProc = calcTotalSize(true);
      totalSize = calcTotalSize(false);
    }
  }

  /**
   * State of the system cache in this clean: 4 when its clean is set up, 3 once it is cleaned.
   */
  private volatile int sysCacheState = 0;
  /**
   * Guarded by this object's monitor through the synchronized addProgress and getProgress.
   */
  private long cleanProgress = 0;
  /**
   * Volatile, so a path written on the scan or clean thread is visible to readers without a lock.
   */
  private volatile String scanningPath = null;
  private volatile String cleanedPath = null;

  public void setSysCacheState(int state) {
    sysCacheState = state;
  }

  public int getSysCacheState() {
    return sysCacheState;
  }

  /** Counts cleaned files and folders. */
  public synchronized void addProgress(int count) {
    cleanProgress += count;
  }

  public synchronized long getProgress() {
    return cleanProgress;
  }

  /** The path being scanned, below the card root. */
  public void onScanningPath(String path) {
    // A null path clears the value. Otherwise the external-storage root is cut off. Example: with
    // root /storage/emulated/0, the path /storage/emulated/0/Android/data/x is stored as
    // Android/data/x.
    scanningPath = path == null ? null : stripSdcardPrefix(path);
  }

  /** The path just cleaned, below the card root. */
  public void onCleanedPath(String path) {
    cleanedPath = path == null ? null : stripSdcardPrefix(path);
  }

  public String getScanningPath() {
    return scanningPath;
  }

  public String getCleanedPath() {
    return cleanedPath;
  }

  private long cleanedSize = 0;

  /** Bytes the clean has freed so far. */
  public synchronized void addCleanedSize(long size) {
    cleanedSize += size;
  }

  public synchronized long getCleanedSize() {
    return cleanedSize;
  }

  public void addFailCount(int add) {
    failCount += add;
  }

  /**
   * Returns 0 for a type with no timer entry, so callers can unbox the result safely.
   */
  Long getScanTime(JunkScanType type) {
    Long ret = timers.get(type);
    return ret == null ? Long.valueOf(0) : ret;
  }

  /**
   * The snapshot and the report run later on the queue's callback through ReportCleanTimeTask, not
   * on the calling thread.
   */
  public void reportCleanTime() {
    taskQueue.enqueue(new ReportCleanTimeTask(this));
  }

  public void postStatUpdate(int mode) {
    taskQueue.enqueue(new PostStatUpdateTask(this, mode));
  }

  public void scheduleRemoveFile(JunkItem item, int mode) {
    taskQueue.enqueue(new RemoveFileTask(this, item, mode));
  }

  public void scheduleStatUpdate(int mode) {
    taskQueue.enqueue(new StatUpdateTask(this, mode));
  }

  public void scheduleRemoveItem(JunkItem target, int mode) {
    taskQueue.enqueue(new RemoveItemTask(this, target, mode));
  }

  /**
   * A null target is dropped here, while scheduleRemoveItem enqueues whatever it is given.
   */
  public void scheduleRemoveIfPresent(JunkItem target, int mode) {
    if (target != null) {
      taskQueue.enqueue(new RemoveItemIfPresentTask(this, target, mode));
    }
  }

  /**
   * Reports only items with a non-zero clean state, a positive scan type and subtype 4, 5 or 6.
   * Items from otherJunkList are built with true and items from unsafeJunkList with false, and
   * null builds are dropped. The two lists are locked one after the other, not together.
   */
  void submitScanResults() {
    // Other junk
    List<ReportItem> list =
        new ArrayList<ReportItem>(otherJunkList.size() + unsafeJunkList.size());

    synchronized (otherJunkList) {
      for (JunkItem item : otherJunkList) {
        if ((item.getCleanState() != 0) && (item.getScanType() > 0)) {
          byte junkType = item.getSubType();
          if ((junkType == 4) || (junkType == 5)
              || (junkType == 6)) {
            ReportItem sitem =
                ScanItemConverter.buildScanItem(item, (byte) 2, true);
            if (sitem != null) {
              list.add(sitem);
            }
          }
        }
      }
    }

    synchronized (unsafeJunkList) {
      for (JunkItem item : unsafeJunkList) {
        if ((item.getCleanState() != 0) && (item.getScanType() > 0)) {
          byte junkType = item.getSubType();
          if ((junkType == 4) || (junkType == 5)
              || (junkType == 6)) {
            ReportItem sitem =
                ScanItemConverter.buildScanItem(item, (byte) 2, false);
            if (sitem != null) {
              list.add(sitem);
            }
          }
        }
      }
    }

    // Sent once with every collected item, even when the list is empty.
    CleanCloudFactory.createCleanResultReporter().report(list);
  }


  /**
   * Schedules removal of the cache item and update applied statistics
   * @param item target cache item
   * @param mode clean mode
   */
  public void scheduleRemoveCacheItem(JunkFileItem item, int mode) {
    taskQueue.enqueue(new RemoveCacheItemTask(this, item, mode));
  }

  /**
   * Schedules removal of the residual item and update applied statistics
   * @param item target residual item
   * @param mode clean mode
   */
  public void scheduleRemoveResidualItem(JunkFileItem item, int mode) {
    taskQueue.enqueue(new RemoveResidualItemTask(this, item, mode));
  }

  /**
   * Schedules removal of the system cache item and update applied statistics
   * @param item target system cache item
   * @param mode clean mode
   */
  public void scheduleRemoveSystemItem(JunkFileItem item, int mode) {
    // RemoveJunkItemTask removes from systemCacheList and adds the freed size to residualStatsC.
    taskQueue.enqueue(new RemoveJunkItemTask(this, item, mode));
  }

  /**
   * Schedules removal of the process and update applied statistics
   * @param item target process
   * @param mode clean mode
   */
  public void scheduleKillProcess(ProcessModel item, int mode) {
    taskQueue.enqueue(new RemoveProcessTask(this, item, mode));
  }

  /**
   * Schedules removal of the junk file item and update applied statistics
   * @param item target junk file
   * @param mode clean mode
   */
  public void scheduleRemoveJunkFile(final ApkModel item, final int mode) {
    taskQueue.enqueue(new RemoveJunkFileTask(this, item, mode));
  }

  /**
   * Any other type code is ignored.
   */
  void markTypeDone(int cleanType) {
    if (cleanType == TYPE_AUDIO) {
      hasAudioDone = true;
    } else if (cleanType == TYPE_VIDEO) {
      hasVideoDone = true;
    }
  }

  /*
   * Removes the junk item according to its type
   * @param item target to remove
   * @param mode clean type constant
   */
  public void scheduleRemoveByType(JunkFileItem item, int mode) {
    // Type 0 goes to the residual path, 1 to the cache path and 2 to the system path. Any other
    // type schedules nothing, so the item stays in its list.
    if (item.getType() == 0) {
      scheduleRemoveResidualItem(item, mode);
    } else if (item.getType() == 2) {
      scheduleRemoveSystemItem(item, mode);
    } else if (item.getType() == 1) {
      scheduleRemoveCacheItem(item, mode);
    }

  }

  // ================= Statistics ===============
  private long calcTotalSize(boolean withProcesses) {
    // Sums only positive sizes across every list, each under its own lock, and adds positive
    // process memory only when withProcesses is true. Example: images of 300 and -5, cache of 200
    // and one process of 50 give 550 with processes and 500 without. Each list is locked in turn,
    // so the result is not one atomic snapshot.
    long imageTotal = 0;
    if (imageJunkList != null) {
      synchronized (imageJunkList) {
        for (JunkItem scanItem : imageJunkList) {
          if (scanItem.getSize() > 0)
            imageTotal += scanItem.getSize();
        }
      }
    }
    long audioTotal = 0;
    if (audioJunkList != null) {
      synchronized (audioJunkList) {
        for (JunkItem scanItem : audioJunkList) {
          if (scanItem.getSize() > 0)
            audioTotal += scanItem.getSize();
        }
      }
    }
    long unsafeTotal = 0;
    if (unsafeJunkList != null) {
      synchronized (unsafeJunkList) {
        for (JunkItem scanItem : unsafeJunkList) {
          if (scanItem.getSize() > 0)
            unsafeTotal += scanItem.getSize();
        }
      }
    }
    long safeTotal = 0;
    if (safeJunkList != null) {
      synchronized (safeJunkList) {
        for (JunkItem scanItem : safeJunkList) {
          if (scanItem.getSize() > 0)
            safeTotal += scanItem.getSize();
        }
      }
    }
    long pkgTotal = 0;
    if (packageList != null) {
      synchronized (packageList) {
        for (JunkFileItem scanItem : packageList) {
          if (scanItem.getSize() > 0)
            pkgTotal += scanItem.getSize();
        }
      }
    }
    long rsiTotal = 0;
    if (residualList != null) {
      synchronized (residualList) {
        for (JunkFileItem scanItem : residualList) {
          if (scanItem.getSize() > 0)
            rsiTotal += scanItem.getSize();
        }
      }
    }
    long cchTotal = 0;
    if (cacheList != null) {
      synchronized (cacheList) {
        for (JunkFileItem scanItem : cacheList) {
          if (scanItem.getSize() > 0)
            cchTotal += scanItem.getSize();
        }
      }
    }
    long scchTotal = 0;
    if (systemCacheList != null) {
      synchronized (systemCacheList) {
        for (JunkFileItem scanItem : systemCacheList) {
          if (scanItem.getSize() > 0)
            scchTotal += scanItem.getSize();
        }
      }
    }
    long jkfTotal = 0;
    if (junkFileList != null) {
      synchronized (junkFileList) {
        for (ApkModel scanItem : junkFileList) {
          if (scanItem.getSize() > 0)
            jkfTotal += scanItem.getSize();
        }
      }
    }
    long proTotal = 0;
    if (withProcesses && runningProcessList != null) {
      synchronized (runningProcessList) {
        for (ProcessModel scanItem : runningProcessList) {
          if (scanItem.getMemory() > 0)
            proTotal += scanItem.getMemory();
        }
      }
    }
    return imageTotal + audioTotal + unsafeTotal + safeTotal + pkgTotal + rsiTotal + proTotal
        + cchTotal + scchTotal + jkfTotal;
  }

  /**
   * Unlike calcTotalSize, this adds every size, including zero and negative ones; sumAudioSize
   * works the same way.
   */
  private long sumImageSize() {
    synchronized (imageJunkList) {
      long total = 0;
      for (JunkItem scanItem : imageJunkList) {
        total += scanItem.getSize();
      }
      return total;
    }
  }

  private long sumAudioSize() {
    synchronized (audioJunkList) {
      long total = 0;
      for (JunkItem scanItem : audioJunkList) {
        total += scanItem.getSize();
      }
      return total;
    }
  }

  /**
   * Counts only items whose select state is 2 and whose size is positive; sumSafeSize applies the
   * same test.
   */
  private long sumUnsafeSize() {
    synchronized (unsafeJunkList) {
      long total = 0;
      for (JunkItem scanItem : unsafeJunkList) {
        if ((scanItem.getSelectState() == 2) && (scanItem.getSize() > 0))
          total += scanItem.getSize();
      }
      return total;
    }
  }

  private long sumSafeSize() {
    synchronized (safeJunkList) {
      long total = 0;
      for (JunkItem scanItem : safeJunkList) {
        if ((scanItem.getSelectState() == 2) && (scanItem.getSize() > 0))
          total += scanItem.getSize();
      }
      return total;
    }
  }

  private long sumPackageSize() {
    synchronized (packageList) {
      long total = 0;
      for (JunkFileItem scanItem : packageList) {
        if (scanItem.getSize() > 0)
          total += scanItem.getSize();
      }
      return total;
    }
  }

  private long sumResidualSize() {
    synchronized (residualList) {
      long total = 0;
      for (JunkFileItem scanItem : residualList) {
        if (scanItem.getSize() > 0)
          total += scanItem.getSize();
      }
      return total;
    }
  }

  private long sumCacheSize() {
    synchronized (cacheList) {
      long total = 0;
      for (JunkFileItem scanItem : cacheList) {
        if (scanItem.getSize() > 0)
          total += scanItem.getSize();
      }
      return total;
    }
  }

  private long sumSystemCacheSize() {
    synchronized (systemCacheList) {
      long total = 0;
      for (JunkFileItem scanItem : systemCacheList) {
        if (scanItem.getSize() > 0)
          total += scanItem.getSize();
      }
      return total;
    }
  }

  private long sumProcessMemory() {
    synchronized (runningProcessList) {
      long total = 0;
      for (ProcessModel scanItem : runningProcessList) {
        if (scanItem.getMemory() > 0)
          total += scanItem.getMemory();
      }
      return total;
    }
  }

  private long sumJunkFileSize() {
    synchronized (junkFileList) {
      long total = 0;
      for (ApkModel scanItem : junkFileList) {
        if (scanItem.getSize() > 0)
          total += scanItem.getSize();
      }
      return total;
    }
  }

  /**
   * Each count reads the size while holding that list's lock, so it does not overlap with an add
   * or a removal task.
   */
  private int countImage() {
    synchronized (imageJunkList) {
      return imageJunkList.size();
    }
  }

  private int countAudio() {
    synchronized (audioJunkList) {
      return audioJunkList.size();
    }
  }

  private int countUnsafe() {
    synchronized (unsafeJunkList) {
      return unsafeJunkList.size();
    }
  }

  private int countSafe() {
    synchronized (safeJunkList) {
      return safeJunkList.size();
    }
  }

  private int countPackage() {
    synchronized (packageList) {
      return packageList.size();
    }
  }

  private int countResidual() {
    synchronized (residualList) {
      return residualList.size();
    }
  }

  private int countCache() {
    synchronized (cacheList) {
      return cacheList.size();
    }
  }

  private int countSystemCache() {
    synchronized (systemCacheList) {
      return systemCacheList.size();
    }
  }

  private int countJunkFiles() {
    synchronized (junkFileList) {
      return junkFileList.size();
    }
  }

  private int countProcesses() {
    synchronized (runningProcessList) {
      return runningProcessList.size();
    }
  }

  /**
   * Sends one report per item in every list, with type 1 and the given selected flag. Each list's
   * lock is held while its reports go out, so removal tasks on that list wait until the reports
   * finish.
   */
  void submitAllStats(final boolean selected) {
    synchronized (imageJunkList) {
      for (JunkItem scanItem : imageJunkList) {
        new CleanReportBuilder().init(
            1, false, selected,
            cleanFlags, notifyEnabled).setItem(scanItem).report();
      }
    }
    synchronized (audioJunkList) {
      for (JunkItem scanItem : audioJunkList) {
        new CleanReportBuilder().init(
            1, false, selected,
            cleanFlags, notifyEnabled).setItem(scanItem).report();
      }
    }
    synchronized (unsafeJunkList) {
      for (JunkItem scanItem : unsafeJunkList) {
        new CleanReportBuilder().init(
            1, false, selected,
            cleanFlags, notifyEnabled).setItem(scanItem).report();
      }
    }
    synchronized (safeJunkList) {
      for (JunkItem scanItem : safeJunkList) {
        new CleanReportBuilder().init(
            1, false, selected,
            cleanFlags, notifyEnabled).setItem(scanItem).report();
      }
    }
    synchronized (packageList) {
      for (JunkFileItem scanItem : packageList) {
        new CleanReportBuilder().init(
            1, false, selected,
            cleanFlags, notifyEnabled).setItem(scanItem).report();
      }
    }
    synchronized (residualList) {
      for (JunkFileItem scanItem : residualList) {
        new CleanReportBuilder().init(
            1, false, selected,
            cleanFlags, notifyEnabled).setItem(scanItem).report();
      }
    }
    synchronized (cacheList) {
      for (JunkFileItem scanItem : cacheList) {
        new CleanReportBuilder().init(
            1, false, selected,
            cleanFlags, notifyEnabled).setItem(scanItem).report();
      }
    }
    synchronized (systemCacheList) {
      for (JunkFileItem scanItem : systemCacheList) {
        new CleanReportBuilder().init(
            1, false, selected,
            cleanFlags, notifyEnabled).setItem(scanItem).report();
      }
    }
    synchronized (junkFileList) {
      for (ApkModel scanItem : junkFileList) {
        new CleanReportBuilder().init(
            1, false, selected,
            cleanFlags, notifyEnabled).setItem(scanItem).report();
      }
    }
    synchronized (runningProcessList) {
      for (ProcessModel scanItem : runningProcessList) {
        new CleanReportBuilder().init(
            1, false, selected,
            cleanFlags, notifyEnabled).setItem(scanItem).report();
      }
    }
  }

  private CategoryType toCategoryType(int cleanType) {
    CategoryType t;
    switch (cleanType) {
      case TYPE_IMAGE:
        t = CategoryType.IMAGE;
        break;
      case TYPE_AUDIO:
        t = CategoryType.AUDIO;
        break;
      case TYPE_VIDEO:
        t = CategoryType.VIDEO;
        break;
      default:
        t = CategoryType.OTHER;
        break;
    }
    return t;
  }

  /**
   * Cuts by length only and does not check that the path starts with the root. A path no longer
   * than the root plus its slash yields an empty string. If getting the root throws, the path is
   * returned unchanged.
   */
  private String stripSdcardPrefix(String path) {
    String ret = "";
    try {
      String sdPath = Environment.getExternalStorageDirectory().toString() + "/";
      int pos = sdPath.length();
      if (pos > 0 && pos < path.length()) {
        ret = path.substring(pos);
      }
    } catch (Exception e) {
      ret = path;
    }
    return ret;
  }
}
