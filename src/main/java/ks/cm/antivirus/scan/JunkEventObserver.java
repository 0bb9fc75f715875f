/*
 * Listens to junk-scan events but acts only on cache size updates and scan completion; every other
 * callback is empty. Both of those update the shared PageShareData junk total or items and
 * ScanPage's junkScanDone and needsUpdate flags. They send message 22 once junk passes 10485760
 * bytes (10 × 1024 × 1024) and message 23 when the scan finishes. junkScanDone keeps message 22
 * from repeating, and needsUpdate, which is set at finish, stops onCacheSizeUpdate from flagging
 * junk after that.
 */
package ks.cm.antivirus.scan;

import com.alterel.junkcleandata.IJunkEventObserver;
import com.alterel.junk.DisplayRow;
import com.drarivik.junk.model.BaseJunkItem;
import ks.cm.antivirus.report.AntivirusReporter;

import java.util.ArrayList;
import java.util.List;

class JunkEventObserver implements IJunkEventObserver {
    final ScanPage scanPage;

    JunkEventObserver(ScanPage scanPage) {
        this.scanPage = scanPage;
    }

    @Override
    public void onItemFound(BaseJunkItem item) {}

    public void onJunkIdle() {}

    @Override
    public void onScanPathUpdate(String pcszPath) {}

    @Override
    public void onDirectoryFinished(String pcszPath) {}

    public void onScanStart() {}

    public void onJunkScanEnd() {}

    @Override
    public void onCleanStart() {}

    @Override
    public void onCleanFinished() {}

    public void onJunkCleanProgressStart() {}

    public void onJunkCleanProgressEnd() {}

    public void onJunkPhaseChanged() {}

    @Override
    public void onProgress(int progress, int maxProgress) {}

    public void onJunkFinished() {}

    public void onJunkResumed() {}

    public void onJunkStopped() {}

    public void onJunkError() {}

    public void onJunkSizeUpdate(long selectedSize) {}

    @Override
    public void onCacheSizeUpdate(long byteAdded) {
        // Every increment is added to the shared total, even after needsUpdate is set.
        PageShareData.getInstance().addJunkSize(byteAdded);
        if(!scanPage.needsUpdate) {
            // The running total is checked against the same 10 MB cut-off that
            // ScanProgressController.getJunkSize uses.
            if ((!scanPage.junkScanDone) && (PageShareData.getInstance().getJunkSize() > 10485760L)) {
                PageShareData.getInstance().setHasJunk(true);
                // The handler may not exist yet. The flags are still set without it, so the
                // message for this crossing is lost.
                if(scanPage.handler != null) {
                    scanPage.handler.sendMessage(scanPage.handler.obtainMessage(22, 0, 0));
                }
                scanPage.junkScanDone = true;
            }
        }
    }

    @Override
    public void onScanFinished(List<DisplayRow> list) {
        // Junk is measured as system cache plus other junk, for example 6 MB + 5 MB = 11 MB, which
        // crosses the cut-off.
        com.alterel.junk.JunkSizeStat displayRows = new com.alterel.junk.JunkSizeStat(list);
        long systemCacheSize = displayRows.getSystemCacheSize();
        systemCacheSize = systemCacheSize + displayRows.getOtherJunkSize();
        // Finding no junk at all is reported once as a zero size.
        if (systemCacheSize == 0) {
            AntivirusReporter.getInstance().reportJunkSize((byte) 0, 0, 0);
        }
        // Below 10 MB the junk is treated as none: hasJunk is cleared and an empty list is stored.
        // A total of exactly 10485760 bytes meets neither this test nor the later strict
        // greater-than test, so hasJunk keeps its previous value.
        if (systemCacheSize < 10485760L) {
            PageShareData.getInstance().setHasJunk(false);
            systemCacheSize = 0;
            list = new ArrayList<DisplayRow>();
        }

        PageShareData.getInstance().setJunkItems(list);
        if(!scanPage.junkScanDone) {
            // The test is strict, so the flag and message 22 need more than 10 MB.
            if (systemCacheSize > 10485760L) {
                PageShareData.getInstance().setHasJunk(true);
                if(scanPage.handler != null) {
                    scanPage.handler.sendMessage(scanPage.handler.obtainMessage(22, Integer.valueOf(0)));
                }
                scanPage.junkScanDone = true;
            }
        }
        if(scanPage.handler != null) {
            // Message 23 is sent on every finish, whatever the size.
            scanPage.handler.sendMessage(scanPage.handler.obtainMessage(23, 0, 0));
        }
        // Once this is true, onCacheSizeUpdate stops flagging junk, and ScanCallback no longer
        // calls junkWrapper.setScanning(false).
        scanPage.needsUpdate = true;
    }
}
