/*
 * Lets PathOperFunc's size walk in BigFileCallback poll the owner's controller for stop; with no
 * controller, it reports not stopped.
 */
package com.alterel.scanengin;

import com.alterel.util.IProgressCtrl;

class StopSignalAdapter implements IProgressCtrl {
   final BigFileCallback owner;

   StopSignalAdapter(BigFileCallback owner) {
      this.owner = owner;
   }

   @Override
   public boolean isStop() {
      boolean stopped;
      if(this.owner.controller != null) {
         stopped = this.owner.controller.isStop();
      } else {
         stopped = false;
      }

      return stopped;
   }
}
