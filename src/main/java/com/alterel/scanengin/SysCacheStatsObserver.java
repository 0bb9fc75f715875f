/*
 * Handles the asynchronous package-stats result for one junk item and decides whether that item's
 * cache is reported. The owning scan task supplies the callback, flags, cache records and totals
 * that this observer reads and updates. The caller passes in the throttle semaphore and a pending
 * counter shared with the other observers. Each completion ends by releasing a permit and
 * decrementing the counter, and the observer whose decrement reaches zero triggers the finish
 * notification.
 */
package com.alterel.scanengin;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import com.alterel.dao.DaoFactory;
import com.drarivik.junk.model.FileType;
import com.drarivik.junk.model.JunkItem;
import com.keniu.security.settings.AppSettings;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

class SysCacheStatsObserver extends IPackageStatsObserver.Stub {

    final SysCacheScanTask scanTask;
    final JunkItem junkItem;
    final Semaphore throttle;
    final AtomicInteger pendingCount;
    final IScanTaskController controller;

    SysCacheStatsObserver(SysCacheScanTask scanTask, JunkItem item,
            Semaphore throttle, AtomicInteger pendingCount, IScanTaskController controller) {
        this.scanTask = scanTask;
        this.junkItem = item;
        this.throttle = throttle;
        this.pendingCount = pendingCount;
        this.controller = controller;
    }

    /**
     * Runs once per stats request; the finally block still sends the done message, releases the
     * permit and decrements the counter when sizing or the record lookup throws.
     */
    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        IScanTaskCallback cb = scanTask.callback;
        if (cb != null) {
            // Raw stats reach the callback before any filtering unless the task's flags ask to
            // skip them.
            boolean skipCallback = (scanTask.scanFlags & SysCacheScanTask.FLAG_SKIP_STATS_CALLBACK)
                    != 0;
            if (!skipCallback) {
                cb.onMessage(SysCacheScanTask.MSG_STATS, 0, 0, stats);
            }
        }
        try {
            long size = SysCacheScanTask.getCacheSize(stats);
            SysCacheOnCardInfo info =
                    scanTask.buildCardCacheInfo(junkItem.getPackageInfo(), stats);
            if (null != info) {
                junkItem.setSysCacheOnCardInfo(info);
            }
            long extSize = 0;
            if (null != info) {
                extSize = info.externalSize;
            }
            // Items with no internal and no external cache bytes are not reported, but the finally
            // block still counts them as done.
            if (size > 0 || extSize > 0) {
                if (null != info) {
                    size += info.externalSize;
                }
                long ROUND = 4096;
                boolean okSize = false;
                // small page-aligned sizes are not reported
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Example: 8192 bytes on API 17 is a multiple of 4096 and at most 28672, so it
                    // is dropped; on KitKat or later the limit widens to 86016, so 40960 is
                    // dropped too; 4097 bytes is never dropped by this filter.
                    if (0 == size % ROUND) {
                        if (size <= ROUND * 7) {
                            okSize = true;
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                && size <= ROUND * 7 * 3) {
                            okSize = true;
                        }
                    }
                }
                if (!okSize) {
                    boolean locked = false;
                    // Locked packages are still reported but start unchecked; the lock lookup is
                    // skipped entirely when the task sets the skip flag.
                    if ((scanTask.scanFlags & SysCacheScanTask.FLAG_SKIP_LOCK_CHECK) == 0) {
                        // check locks
                        locked = DaoFactory.getJunkLockedDao(scanTask.context).
                                checkLocked(junkItem.getPackageName(), true);
                    }
                    junkItem.setCheck(!locked);
                    // A record found for the package supplies its description, alert and cache
                    // type; in cautious mode a record with a positive type also leaves the item
                    // unchecked, even when it is unlocked.
                    if (null != scanTask.cacheRecords) {
                        PkgCacheRecord record = scanTask.cacheRecords.get(junkItem.getPackageName());
                        if (null != record) {
                            junkItem.setSrsId(record.srsId);
                            junkItem.setDescription(record.desc);
                            junkItem.setAlertInfo(record.alertInfo);
                            junkItem.setCacheType(record.type);
                            junkItem.setExtraInfo(3, -1);
                            if (AppSettings.getInstance().isCautiousMode() && record.type > 0) {
                                junkItem.setCheck(false);
                            }
                        }
                    }
                    junkItem.setFileType(FileType.Dir);
                    junkItem.setSize(size);
                    junkItem.setCategory(1);
                    junkItem.setIgnore(scanTask.ignoreResult);
                    // Totals and progress grow only for reported items, so filtered or empty
                    // caches add nothing to the summary.
                    scanTask.statsCollector.addItem();
                    scanTask.statsCollector.addSize(size);
                    scanTask.progressTracker.addSize(size);

                    if (cb != null) {
                        cb.onMessage(SysCacheScanTask.MSG_ITEM_FOUND, 0, 0, junkItem);
                    }
                }
            }
        } finally {
            if (cb != null) {
                cb.onMessage(SysCacheScanTask.MSG_ITEM_DONE, 0, 0, null);
            }
            if (null != throttle) {
                throttle.release();
            }
            // The counter is shared by all pending observers, so only the decrement that reaches
            // zero or below finishes the task, and without a callback no finish is sent.
            int count = pendingCount.decrementAndGet();
            if (cb != null && count <= 0) {
                scanTask.notifyFinished(cb, controller);
            }
        }
    }
}
