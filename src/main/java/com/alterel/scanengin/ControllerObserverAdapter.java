/*
 * Forwards each running, stopped, paused, suspend and resumed event seen on the scheduler's shared
 * controller to the matching call on one task's own TaskController, so a task on its own thread
 * follows bus-wide state changes.
 */
package com.alterel.scanengin;

class ControllerObserverAdapter implements IScanTaskControllerObserver {
    final ScanTaskScheduler bus;
    final TaskController control;
    
    ControllerObserverAdapter(ScanTaskScheduler bus, TaskController control){
        this.bus = bus;
        this.control = control;
    }
    
    @Override
    public void onRunning() {
        control.markRunning();
    }
    
    @Override
    public void onStopped() {
        control.markStopped();
    }

    @Override
    public void onPaused() {
        control.markPaused();
    }

    @Override
    public void onSuspend(long millis) {
        control.suspendFor(millis);
    }

    @Override
    public void onResumed() {
        control.markResumed();
    }
}
