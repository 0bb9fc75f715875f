/*
 * Extends TaskController with a per-task time limit that is checked whenever isStop is called.
 * Once the request's limit has passed since markStarted, the controller pauses itself once, so
 * isStop returns true unless another transition changes the state.
 */
package com.alterel.scanengin;

import android.os.SystemClock;

import com.alterel.util.OpLog;

class TimeoutTaskController extends TaskController {
   final ThreadPoolTaskBus bus;
   private long lastStartMs = 0L;
   private boolean timedOut = false;
   private final TaskExecution wrapper;

   public TimeoutTaskController(ThreadPoolTaskBus bus, TaskExecution wrapper) {
      this.bus = bus;
      this.wrapper = wrapper;
   }

   public void markStarted() {
      this.lastStartMs = SystemClock.uptimeMillis();
   }

   @Override
   public boolean isStop() {
      if(this.lastStartMs == 0L) {
         return super.isStop();
      } else if(this.wrapper.request.timeoutMillis <= 0) {
         return super.isStop();
      } else {
         // For example, a 3000 ms limit started at uptime 10000 is paused by the first isStop call
         // at or after 13000; timedOut keeps it from pausing and logging again.
         if(!this.timedOut && SystemClock.uptimeMillis() - this.lastStartMs >= (long)this.wrapper.request.timeoutMillis) {
            this.timedOut = true;
            this.markPaused();
            OpLog.d("TB", "(" + Thread.currentThread().getId() + ")(A)timeout: " + this.wrapper.request.task.getTaskName());
         }

         return super.isStop();
      }
   }
}
