/*
 * Runs a TaskBus queue one request at a time on a low-priority thread. Requests without a timeout
 * run directly on this thread with the bus controller. Timed requests run on a TaskThread with
 * their own TaskController, which a ControllerForwarder keeps in step with the bus controller
 * while the worker waits up to the time allowed. However the loop ends, the finally block reports
 * leftover requests as skipped, moves the bus to state 2 and closes all LocalStringDBUtil
 * databases.
 */
package com.alterel.scanengin;

import android.os.SystemClock;

import com.alterel.func.cache.LocalStringDBUtil;
import com.alterel.util.OpLog;

class TaskBusWorker extends Thread {
   final TaskBus bus;

   TaskBusWorker(TaskBus bus) {
      this.bus = bus;
   }

   @Override
   public void run() {
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
      try {
         if(this.bus.queue.isEmpty()) {
            // An empty queue still passes through the finally block, so the state change and
            // database close happen anyway.
            return;
         }

         // time left unused by earlier timed tasks is added to the next one's limit
         long remaining = 0L;
         for(TaskRequest request = this.bus.queue.poll(); request != null; request = this.bus.queue.poll()) {
            if(request.task == null) {
               continue;
            }

            if(this.bus.controller.isStop()) {
               if(this.bus.listener != null) {
                  this.bus.listener.onTaskSkipped(request.task);
               }
               // Requests still queued after this break are reported skipped by the finally block.
               break;
            }

            if(request.timeoutMillis <= 0) {
               String name = request.task.getTaskName();
               OpLog.d("TB", "(" + this.hashCode() + ")start: " + name + " Time : " + SystemClock.uptimeMillis());
               request.task.scan(this.bus.controller);
               OpLog.d("TB", "(" + this.hashCode() + ")end: " + name + " Time : " + SystemClock.uptimeMillis());
            } else {
               TaskController taskController = new TaskController();
               IScanTask task = request.task;
               Thread thread = new TaskThread(this, task, taskController);
               // The returned index is the key for unregistering the forwarder; a negative index
               // means it was not added.
               int observerId = this.bus.controller.addObserver(new ControllerForwarder(this, taskController));
               thread.start();
               long startTime = 0L;
               try {
                  startTime = SystemClock.uptimeMillis();
                  // join returns early when the thread ends; otherwise it returns after the
                  // combined limit while the task is still running.
                  thread.join(request.timeoutMillis + remaining);
                  long endTime = SystemClock.uptimeMillis();
                  // For example, with remaining at 0, a 1000 ms limit on a task that ends after
                  // 400 ms leaves 600, so the next timed task may be joined for its own limit plus
                  // 600.
                  remaining = remaining + request.timeoutMillis - (endTime - startTime);
               } catch (InterruptedException e) {
                  e.printStackTrace();
                  remaining = remaining + request.timeoutMillis - (SystemClock.uptimeMillis() - startTime);
               } catch (Throwable e) {
                  if(remaining + request.timeoutMillis - startTime <= 0L) {
                     taskController.markPaused();
                     OpLog.d("TB", "(" + this.hashCode() + ")(A)timeout: " + task.getTaskName());
                  }
                  if(observerId >= 0) {
                     this.bus.controller.removeObserver(observerId);
                  }
                  // The forwarder is removed before the error is rethrown, so the bus controller
                  // stops relaying to this task.
                  throw e;
               }

               // Reaching zero means the join used the whole allowance. Pausing the task's
               // controller makes its isStop true so the scan can wind down, while the worker
               // moves on without waiting for it. The carry is reset so the overrun is not charged
               // to the next task.
               if(remaining <= 0L) {
                  taskController.markPaused();
                  OpLog.d("TB", "(" + this.hashCode() + ")(A)timeout: " + task.getTaskName());
                  remaining = 0L;
               }
               if(observerId >= 0) {
                  this.bus.controller.removeObserver(observerId);
               }
            }
         }
      } finally {
         if(!this.bus.queue.isEmpty() && this.bus.listener != null) {
            for(TaskRequest request = this.bus.queue.poll(); request != null; request = this.bus.queue.poll()) {
               if(request.task != null) {
                  this.bus.listener.onTaskSkipped(request.task);
               }
            }
         }

         if(this.bus.listener != null) {
            this.bus.listener.onStatusChanged(this.bus.state, 2);
         }

         this.bus.state = 2;
         LocalStringDBUtil.getInstance().closeAllDB();
      }
   }
}
