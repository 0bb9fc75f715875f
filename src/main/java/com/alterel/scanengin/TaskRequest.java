/*
 * Describes one queued scan: the task, a time limit in milliseconds, and whether the dispatcher
 * should wait for it before submitting later requests.
 */
package com.alterel.scanengin;

public class TaskRequest {
   final TaskBus bus;
   public IScanTask task = null;
   /**
    * Zero or less means no time limit in both TaskBusWorker and TimeoutTaskController.
    */
   public int timeoutMillis = 0;
   public boolean runNow = false;

   public TaskRequest(TaskBus bus, IScanTask task, int timeoutMillis) {
      this.bus = bus;
      this.task = task;
      this.timeoutMillis = timeoutMillis;
      this.runNow = false;
   }

   public TaskRequest(TaskBus bus, IScanTask task, int timeoutMillis, boolean runNow) {
      this.bus = bus;
      this.task = task;
      this.timeoutMillis = timeoutMillis;
      this.runNow = runNow;
   }
}
