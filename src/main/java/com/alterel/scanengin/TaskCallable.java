/*
 * Wraps one TaskExecution for the thread pool. It starts the execution's timeout clock, runs the
 * task's scan with the execution's TimeoutTaskController, and counts down the bus latch that
 * TaskBusDispatcher waits on.
 */
package com.alterel.scanengin;

import com.alterel.util.OpLog;

import java.util.concurrent.Callable;

class TaskCallable implements Callable {
   final ThreadPoolTaskBus bus;
   private final TaskExecution wrapper;

   @Override
   public Object call() {
      return this.runTask();
   }

   public TaskCallable(ThreadPoolTaskBus bus, TaskExecution wrapper) {
      this.bus = bus;
      this.wrapper = wrapper;
   }

   public Void runTask() {
      long threadId = Thread.currentThread().getId();
      String name = this.wrapper.request.task.getTaskName();
      OpLog.d("TB", "(" + threadId + ")(A)start: " + name);
      // Until this call the controller has no start time and applies no timeout.
      this.wrapper.controller.markStarted();
      try {
         this.wrapper.request.task.scan(this.wrapper.controller);
         OpLog.d("TB", "(" + threadId + ")(A)end: " + name);
      } finally {
         // Counted down once execute returns or throws.
         this.bus.doneLatch.countDown();
      }
      return null;
   }
}
