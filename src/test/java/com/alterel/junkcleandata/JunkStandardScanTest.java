package com.alterel.junkcleandata;

import static org.junit.Assert.assertTrue;

import com.alterel.scanengin.SysCacheScanTask;
import com.alterel.scanengin.cleantask.TypedEntry;
import com.drarivik.junk.model.JunkEntry;
import com.drarivik.junk.model.JunkFileItem;
import com.alterel.junk.engine.JunkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The standard junk scan's handling of its task bus and clean task events. */
@RunWith(RobolectricTestRunner.class)
public class JunkStandardScanTest {

    /** A recycle event for an entry with no item is passed over; the clean goes on. */
    @Test
    public void recycleEventWithoutAnItemLeavesTheCleanGoing() {
        JunkStandardScan scan = new JunkStandardScan(null);
        JunkEntry bare = new JunkEntry("/sdcard/Android/data/a.b/cache", 0, null);
        scan.onTaskEvent(CleanTaskType.SDCACHE_CLEAN_TASK, 5, 0L, 0L, new TypedEntry(1, bare));
        scan.onTaskEvent(CleanTaskType.RUBBISH_CLEAN_TASK, 5, 0L, 0L, new TypedEntry(1, bare));

        JunkFileItem item = new JunkFileItem(JunkType.ADVERTISEMENT);
        scan.onTaskEvent(CleanTaskType.RUBBISH_CLEAN_TASK, 5, 0L, 0L,
                new TypedEntry(1, new JunkEntry("/sdcard/ads", 0, item)));
        assertTrue(item.isRecycle());
    }

    /** A system cache scan that the bus skips still posts its finish, so the scan can end. */
    @Test
    public void skippedSystemCacheScanPostsItsFinish() {
        JunkStandardScan scan = new JunkStandardScan(null);
        new JunkTaskBusCallback(scan).onTaskSkipped(new SysCacheScanTask());
        assertTrue(scan.handler.hasMessages(ScanHandler.MSG_SCAN_SYSCACHE_FINISH));
    }
}
