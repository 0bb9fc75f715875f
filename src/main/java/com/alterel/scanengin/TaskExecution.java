/*
 * Tracks one task submitted to a ThreadPoolTaskBus pool. Construction creates a
 * TimeoutTaskController, registers an ExecutionObserver on the bus controller, and submits a
 * TaskCallable, so the bus executor must already exist. shouldStop and awaitTask let the
 * dispatcher poll the task or wait on it.
 */
package com.alterel.scanengin;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class TaskExecution {
   final ThreadPoolTaskBus bus;
   TimeoutTaskController controller;
   int observerId;
   TaskRequest request;
   Future<Void> future;

   public void awaitTask(int timeoutMillis) {
      int step = 200;
      if(timeoutMillis <= 0) {
         while(!this.shouldStop()) {
            try {
               // Exceptions from the task or the timed get are swallowed; the loop relies on
               // shouldStop to end.
               this.future.get(200L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
            } catch (TimeoutException e) {
            }
         }

         this.bus.controller.removeObserver(this.observerId);
      } else {
         int waited = 0;

         while(waited < timeoutMillis) {
            // The last slice is trimmed to fit; for example, 450 ms waits 200, 200 and then 50.
            if(waited + step > timeoutMillis) {
               step = timeoutMillis - waited;
            }

            if(this.shouldStop()) {
               // The observer is removed only when the task stops within the time allowed; if the
               // time runs out first, it stays registered.
               this.bus.controller.removeObserver(this.observerId);
               break;
            }

            try {
               this.future.get((long)step, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
            } catch (TimeoutException e) {
            }

            waited += step;
         }

      }
   }

   public boolean shouldStop() {
      // Polling the controller here triggers TimeoutTaskController's timeout check, and the call
      // can block while the controller is in state 3.
      return this.future.isCancelled()?true:(this.future.isDone()?true:this.controller.isStop());
   }

   public TaskExecution(ThreadPoolTaskBus bus, TaskRequest request) {
      this.bus = bus;
      this.request = request;
      this.submitTask();
   }

   private void submitTask() {
      this.controller = new TimeoutTaskController(this.bus, this);
      this.observerId = this.bus.controller.addObserver(new ExecutionObserver(this));
      this.future = this.bus.executor.submit(new TaskCallable(this.bus, this));
   }
}
