/*
 * Drives one cloud residual query for a scan path. The constructor creates the query, gives it the
 * engine's package checker and the default locale's language, builds a DirQueryCallback bound to
 * this session, and checks the path. finishScan must come last. It waits on the query, hands both
 * entry maps to engine.processPendingEntries, and releases the query. Because cloudQuery is set to
 * null there, any later call does nothing.
 */
package com.alterel.scanengin;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.IKResidualCloudQuery;
import com.alterel.cleancloud.ResidualItem;

import java.util.TreeMap;

class CloudScanSession {
   public TreeMap<String, ResidualItem> cloudEntries;
   public DirQueryCallback callback;
   public boolean deepScan;
   public IKResidualCloudQuery cloudQuery;
   final RubbishFileScanTask engine;
   public IScanTaskController controller;
   public TreeMap<String, ResidualItem> pendingEntries;
   public String scanPath;

   public CloudScanSession(RubbishFileScanTask engine, String scanPath, IScanTaskController controller, boolean deepScan) {
      this.engine = engine;
      this.deepScan = true;
      this.cloudQuery = null;
      this.callback = null;
      // Both maps use case-insensitive ordering, so paths differing only in letter case share one
      // entry.
      this.cloudEntries = new TreeMap(new CaseInsensitiveComparator());
      this.pendingEntries = new TreeMap(new CaseInsensitiveComparator());
      this.cloudQuery = CleanCloud.getResidualQuery();
      this.callback = new DirQueryCallback(engine, controller, scanPath, deepScan, this);
      this.deepScan = deepScan;
      this.scanPath = scanPath;
      this.controller = controller;
      String language = LocaleUtils.getDefaultLocale();
      this.cloudQuery.initialize();
      this.cloudQuery.setPackageChecker(engine.packageNameProvider);
      this.cloudQuery.setLanguage(language);
      this.cloudQuery.checkDirPath(scanPath);
   }

   public void finishScan(IScanTaskController taskController) {
      if(this.cloudQuery != null) {
         IKResidualCloudQuery query = this.cloudQuery;
         // 180000 ms is three minutes; the wait is blocking and can be cancelled through the
         // adapter when a controller is given.
         long timeoutMillis = 180000L;
         boolean blocking = true;
         ScanTaskCtrlAdapter ctrlAdapter;
         if(taskController == null) {
            ctrlAdapter = null;
         } else {
            ctrlAdapter = new ScanTaskCtrlAdapter(this, taskController);
         }

         query.queryUpdateCount(timeoutMillis, blocking, ctrlAdapter);
         // Both maps are drained under the cloudEntries lock, pendingEntries first, and each is
         // cleared after processing.
         synchronized(this.cloudEntries) {
            this.engine.processPendingEntries(this.pendingEntries, this.controller, this.deepScan);
            this.pendingEntries.clear();
            this.engine.processPendingEntries(this.cloudEntries, this.controller, this.deepScan);
            this.cloudEntries.clear();
         }

         this.cloudQuery.cleanUp();
         this.cloudQuery.release();
         this.cloudQuery = null;
      }
   }

}
