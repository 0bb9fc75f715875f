/*
 * Relays every state change of the bus-wide controller to one timed task's own TaskController, so
 * stopping, pausing, suspending or resuming the bus reaches that task. TaskBusWorker registers it
 * before starting the task thread and removes it afterwards.
 */
package com.alterel.scanengin;

class ControllerForwarder implements IScanTaskControllerObserver {
   final TaskController controller;
   final TaskBusWorker owner;

   ControllerForwarder(TaskBusWorker owner, TaskController controller) {
      this.owner = owner;
      this.controller = controller;
   }

   @Override
   public void onRunning() {
      this.controller.markRunning();
   }

   @Override
   public void onStopped() {
      this.controller.markStopped();
   }

   @Override
   public void onPaused() {
      this.controller.markPaused();
   }

   @Override
   public void onSuspend(long timeoutMillis) {
      this.controller.suspendFor(timeoutMillis);
   }

   @Override
   public void onResumed() {
      this.controller.markResumed();
   }
}
