/*
 * Adapts a scan controller to the cloud library's cancel check. finishScan creates it only when a
 * controller exists, because isCancelled calls it directly.
 */
package com.alterel.scanengin;

import com.alterel.cleancloud.CleanCloudDef;

import com.alterel.cleancloud.CleanCloudDef;

class ScanTaskCtrlAdapter implements CleanCloudDef.IScanTaskCtrl {
   final CloudScanSession session;
   final IScanTaskController controller;

   ScanTaskCtrlAdapter(CloudScanSession session, IScanTaskController controller) {
      this.session = session;
      this.controller = controller;
   }

   @Override
   public boolean isCancelled() {
      return this.controller.isStop();
   }
}
