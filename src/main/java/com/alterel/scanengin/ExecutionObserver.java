/*
 * Passes each bus controller transition on to the controller of one TaskExecution, reading
 * execution.controller at call time. TaskExecution registers it when it submits its task, and
 * awaitTask removes it by the returned observer index.
 */
package com.alterel.scanengin;

class ExecutionObserver implements IScanTaskControllerObserver {
   final TaskExecution execution;

   ExecutionObserver(TaskExecution execution) {
      this.execution = execution;
   }

   @Override
   public void onRunning() {
      this.execution.controller.markRunning();
   }

   @Override
   public void onStopped() {
      this.execution.controller.markStopped();
   }

   @Override
   public void onPaused() {
      this.execution.controller.markPaused();
   }

   @Override
   public void onSuspend(long timeoutMillis) {
      this.execution.controller.suspendFor(timeoutMillis);
   }

   @Override
   public void onResumed() {
      this.execution.controller.markResumed();
   }
}
