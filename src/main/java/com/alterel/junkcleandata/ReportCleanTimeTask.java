/*
 * Takes a snapshot of the manager's CleanStat sizes and builds a query-style string of
 * per-category scan times and size growth. It sends that string as the cm_junk_clean_time event
 * and writes the same text to OpLog. It then stores the snapshot as the baseline for the next
 * report.
 */
package com.alterel.junkcleandata;

import com.drarivik.common.kinfoc.KInfocClient;
import com.alterel.util.OpLog;

class ReportCleanTimeTask implements Runnable {

  final JunkCleanManager2 manager;

  ReportCleanTimeTask(JunkCleanManager2 toReport) {
    this.manager = toReport;
  }

  @Override
  public void run() {
    manager.sysCacheSize = manager.systemCacheStats.getSize();
    manager.sdCacheSize = manager.sdCacheStats.getSize();
    // Rubbish combines all four residual counters, so growth in any of them shows up in rub_s.
    manager.rubbishSize =
        manager.residualStatsA.getSize() + manager.residualStatsB.getSize()
            + manager.residualStatsD.getSize() + manager.residualStatsC.getSize();
    manager.apkSize = manager.apkStats.getSize();
    manager.processSize = manager.processStats.getSize();

    // Types with no recorded timer come back as 0 from getScanTime, so every time field is
    // present.
    long timeProc = manager.getScanTime(JunkScanType.PROC_STD);
    long timeSysCache = manager.getScanTime(JunkScanType.SYSCACHE_STD);
    long timeSdCache = manager.getScanTime(JunkScanType.SDCACHE_STD);
    long timeRubbish = manager.getScanTime(JunkScanType.RUBBISH_STD);
    long timeApk = manager.getScanTime(JunkScanType.APK_STD);
    long timeTotal = manager.getScanTime(JunkScanType.TOTAL_STD);
    long oldTime = manager.getScanTime(JunkScanType.SCAN_STD);

    StringBuilder params = new StringBuilder(200);
    params.append("t=").append(Integer.toString(2));
    params.append("&proc_t=").append(Long.toString(timeProc));
    // Sends the growth since the previous report. Example: processStats at 9000 with a previous
    // 4000 gives proc_s=5000. On the first report the previous value is 0, so the full size is
    // sent.
    params.append("&proc_s=").append(
        Long.toString(manager.processSize - manager.prevProcessSize));
    params.append("&sys_t=").append(Long.toString(timeSysCache));
    params.append("&sys_s=").append(
        Long.toString(manager.sysCacheSize - manager.prevSysCacheSize));
    params.append("&sd_t=").append(Long.toString(timeSdCache));
    params.append("&sd_s=").append(
        Long.toString(manager.sdCacheSize - manager.prevSdCacheSize));
    params.append("&rub_t=").append(Long.toString(timeRubbish));
    params.append("&rub_s=").append(
        Long.toString(manager.rubbishSize - manager.prevRubbishSize));
    params.append("&apk_t=").append(Long.toString(timeApk));
    params.append("&apk_s=").append(
        Long.toString(manager.apkSize - manager.prevApkSize));
    params.append("&total_fc=").append(Integer.toString(manager.failCount));
    params.append("&total_t=").append(Long.toString(timeTotal));
    params.append("&total_told=").append(Long.toString(oldTime));
    
    KInfocClient.getInstance().reportData("cm_junk_clean_time", params.toString());
    OpLog.log("cm_junk_clean_time", params.toString());

    // The baseline must be updated after the parameters are built; updating it first would make
    // every size delta 0.
    manager.prevSysCacheSize = manager.sysCacheSize;
    manager.prevSdCacheSize = manager.sdCacheSize;
    manager.prevRubbishSize = manager.rubbishSize;
    manager.prevApkSize = manager.apkSize;
    manager.prevProcessSize = manager.processSize;
  }
}
