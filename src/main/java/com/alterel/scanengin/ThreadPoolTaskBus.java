/*
 * Runs queued scan tasks in parallel on a fixed thread pool, with an optional sync task that may
 * be waited on before the others. start hands the work to a TaskBusDispatcher thread. That thread
 * reads maxThreads, syncTask and syncTimeout, and fills executor and doneLatch for the
 * TaskExecution and TaskCallable objects to use.
 */
package com.alterel.scanengin;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public class ThreadPoolTaskBus extends TaskBus {
   int maxThreads;
   ExecutorService executor;
   CountDownLatch doneLatch;
   int syncTimeout;
   TaskRequest syncTask;

   public ThreadPoolTaskBus() {
      int processors = Runtime.getRuntime().availableProcessors();
      if(processors == 1) {
         // One processor gives 4 threads, otherwise twice the processor count, for example 8 for 4
         // processors.
         this.maxThreads = 4;
      } else {
         this.maxThreads = 2 * processors;
      }

      this.syncTimeout = 0;
      this.syncTask = null;
   }

   public ThreadPoolTaskBus(int maxThreads) {
      this.maxThreads = maxThreads;
      this.syncTimeout = 0;
      this.syncTask = null;
   }

   public void setMaxThreads(int maxThreads) {
      this.maxThreads = maxThreads;
   }

   public boolean offerSyncTask(IScanTask task, int timeoutMillis, int syncTimeout) {
      boolean accepted = false;
      if(task != null && timeoutMillis >= 0 && syncTimeout >= 0) {
         synchronized(this) {
            // A sync task is accepted only before start; a later offer replaces an earlier one.
            if(this.worker == null) {
               this.syncTask = new TaskRequest(this, task, timeoutMillis);
               this.syncTimeout = syncTimeout;
               accepted = true;
            }

            return accepted;
         }
      } else {
         return false;
      }
   }

   @Override
   public boolean start() {
      boolean started = true;
      synchronized(this) {
         if(this.worker != null) {
            started = false;
         } else {
            // Resets the bus controller with markStopped before the dispatcher runs; for a
            // TaskController this returns it to state 0.
            this.controller.markStopped();
            this.worker = new TaskBusDispatcher(this);
            if(this.listener != null) {
               this.listener.onStatusChanged(this.state, 1);
            }

            this.state = 1;
            this.worker.start();
         }

         return started;
      }
   }
}
