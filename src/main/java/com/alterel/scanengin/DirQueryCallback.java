/*
 * Receives a cloud directory query's events for one scan path. Each batch of directories reported
 * adds to the engine's steps. Each result batch goes, with the session, to
 * engine.processCloudResults, marked last when it is complete and at the deepest depth seen so
 * far. Cancellation follows the controller's stop state.
 */
package com.alterel.scanengin;

import com.alterel.cleancloud.IKResidualCloudQuery;

import com.alterel.cleancloud.IKResidualCloudQuery;
import com.alterel.cleancloud.ResidualItem;

import java.util.Collection;

class DirQueryCallback implements IKResidualCloudQuery.IDirQueryCallback {
   private final String path;
   private final boolean deepScan;
   private final IScanTaskController controller;
   /**
    * Deepest depth reported so far by onDirs or onFinished, starting at 0.
    */
   private int maxDepth;
   final RubbishFileScanTask engine;
   private CloudScanSession session;

   public DirQueryCallback(RubbishFileScanTask engine, IScanTaskController controller, String path, boolean deepScan, CloudScanSession session) {
      this.engine = engine;
      this.maxDepth = 0;
      this.controller = controller;
      this.path = path;
      this.deepScan = deepScan;
      this.session = session;
   }

   @Override
   public void onDirs(int queryId, Collection<String> dirs, int depth) {
      if(this.maxDepth < depth) {
         this.maxDepth = depth;
      }

      this.engine.addSteps(dirs);
   }

   @Override
   public void onFinished(int depth) {
      if(this.maxDepth < depth) {
         this.maxDepth = depth;
      }

   }

   @Override
   public void onResult(int depth, Collection<ResidualItem> results, boolean complete) {
      boolean isLast = false;
      // Example: after onDirs at depths 1 and 2, a complete result at depth 2 counts as last, but
      // a complete result at depth 1 does not.
      if(depth == this.maxDepth && complete) {
         isLast = true;
      }

      this.engine.processCloudResults(results, this.path, this.controller, this.deepScan, isLast, this.session);
   }

   @Override
   public boolean isCancelled() {
      boolean stopped;
      if(this.controller != null) {
         stopped = this.controller.isStop();
      } else {
         stopped = false;
      }

      return stopped;
   }
}
