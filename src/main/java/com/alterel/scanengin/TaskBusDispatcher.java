/*
 * Runs a ThreadPoolTaskBus batch on its own low-priority thread. It sizes a latch and a fixed
 * thread pool from the queued requests plus an optional sync task, then submits each request as a
 * TaskExecution. It can wait on the sync task or on runNow requests before submitting the next
 * one, and then polls the latch until every task has counted down. Leftover requests are reported
 * as skipped and the bus moves to state 2. With an empty queue nothing runs, not even the sync
 * task, and the state is left unchanged.
 */
package com.alterel.scanengin;

import com.alterel.util.NamedThreadFactory;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class TaskBusDispatcher extends Thread {
   final ThreadPoolTaskBus bus;

   TaskBusDispatcher(ThreadPoolTaskBus bus) {
      this.bus = bus;
   }

   @Override
   public void run() {
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
      if(!this.bus.queue.isEmpty()) {
         int taskCount;
         if(this.bus.syncTask != null) {
            // The sync task needs its own latch count on top of the queued requests.
            taskCount = 1 + this.bus.queue.size();
         } else {
            taskCount = this.bus.queue.size();
         }

         this.bus.doneLatch = new CountDownLatch(taskCount);
         ArrayList<TaskExecution> executions = new ArrayList<>();
         int threadCount = this.bus.maxThreads;
         // A non-positive limit, or one above the task count, means one thread per task; for
         // example, maxThreads 8 with 3 tasks gives 3 threads.
         if(threadCount <= 0 || threadCount > taskCount) {
            threadCount = taskCount;
         }

         // The pool must exist before any TaskExecution is built, because its constructor submits
         // to it at once.
         this.bus.executor = Executors.newFixedThreadPool(threadCount, new NamedThreadFactory("ThreadPoolTaskBus"));
         int submitted = 0;
         if(this.bus.syncTask != null) {
            TaskExecution syncExecution = new TaskExecution(this.bus, this.bus.syncTask);
            submitted = 1;
            executions.add(syncExecution);
            if(this.bus.syncTimeout > 0) {
               // Submission of the queued requests waits until the sync task ends, stops, or
               // syncTimeout elapses.
               syncExecution.awaitTask(this.bus.syncTimeout);
            }
         }

         for(TaskRequest request = this.bus.queue.poll(); request != null; request = this.bus.queue.poll()) {
            if(request.task != null) {
               // The first request met after a stop is reported skipped here; later ones stay
               // queued and are reported after the wait.
               if(this.bus.controller.isStop()) {
                  if(this.bus.listener != null) {
                     this.bus.listener.onTaskSkipped(request.task);
                  }
                  break;
               }

               TaskExecution execution = new TaskExecution(this.bus, request);
               ++submitted;
               executions.add(execution);
               if(request.runNow) {
                  // A runNow request is waited on with no time limit, until it finishes or its
                  // controller stops, before the next request is submitted.
                  execution.awaitTask(0);
               }
            }
         }

         // tasks that were never submitted count as done
         for(; submitted < taskCount; ++submitted) {
            // For example, 5 counted tasks with only 3 submitted, because of null tasks or a stop,
            // need two extra counts here, or the wait below would never reach zero.
            this.bus.doneLatch.countDown();
         }

         if(this.bus.doneLatch.getCount() != 0L) {
            while(true) {
               try {
                  this.bus.doneLatch.await(200L, TimeUnit.MILLISECONDS);
               } catch (Exception e) {
                  // Any exception from the wait, such as an interrupt, ends the wait even if tasks
                  // are still running.
                  break;
               }

               if(this.bus.doneLatch.getCount() == 0L) {
                  break;
               }

               // polling lets each task's controller check its timeout
               for(TaskExecution execution : executions) {
                  execution.shouldStop();
               }
            }
         }

         // Requests left queued by the stop break above are reported here.
         if(!this.bus.queue.isEmpty() && this.bus.listener != null) {
            for(TaskRequest request = this.bus.queue.poll(); request != null; request = this.bus.queue.poll()) {
               if(request.task != null) {
                  this.bus.listener.onTaskSkipped(request.task);
               }
            }
         }

         if(this.bus.listener != null) {
            // The listener receives the old state and 2 before the field changes.
            this.bus.listener.onStatusChanged(this.bus.state, 2);
         }

         this.bus.state = 2;
      }
   }
}
