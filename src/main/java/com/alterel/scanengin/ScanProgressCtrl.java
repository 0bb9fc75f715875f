/*
 * Adapts a scan task controller to the IProgressCtrl interface, so progress-aware utilities stop
 * when the scan stops.
 */
package com.alterel.scanengin;

import com.alterel.util.IProgressCtrl;

class ScanProgressCtrl implements IProgressCtrl {
   final ScanTaskHost owner;
   private IScanTaskController controller;

   public ScanProgressCtrl(ScanTaskHost owner, IScanTaskController controller) {
      this.owner = owner;
      this.controller = null;
      this.controller = controller;
   }

   @Override
   public boolean isStop() {
      // With no controller the answer is always false, so the work never stops early.
      return this.controller != null?this.controller.isStop():false;
   }
}
