/*
 * Runs one timed task for TaskBusWorker on a separate low-priority thread. It passes the task its
 * own TaskController, so the worker can pause it on timeout without changing the bus controller.
 */
package com.alterel.scanengin;

import android.os.SystemClock;

import com.alterel.util.OpLog;

class TaskThread extends Thread {
   final TaskController controller;
   final TaskBusWorker owner;
   final IScanTask task;

   TaskThread(TaskBusWorker owner, IScanTask task, TaskController controller) {
      this.owner = owner;
      this.task = task;
      this.controller = controller;
   }

   @Override
   public void run() {
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
      String name = this.task.getTaskName();
      OpLog.d("TB", "(" + this.hashCode() + ")(A)start: " + name + " Time : " + SystemClock.uptimeMillis());
      // The end line is logged only if scan returns normally.
      this.task.scan(this.controller);
      OpLog.d("TB", "(" + this.hashCode() + ")(A)end: " + name + " Time : " + SystemClock.uptimeMillis());
   }
}
