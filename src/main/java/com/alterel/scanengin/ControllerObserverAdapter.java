package com.alterel.scanengin;

/**
 * Passes each bus control notification on to one task controller, so that pausing, stopping or
 * suspending the bus reaches that task's thread.
 */
class ControllerObserverAdapter implements IScanTaskControllerObserver {
    final ScanTaskScheduler bus;
    final TaskController control;
    
    ControllerObserverAdapter(ScanTaskScheduler bus, TaskController control){
        this.bus = bus;
        this.control = control;
    }
    
    @Override
    public void notifyRunning() {
        control.markRunning();
    }
    
    @Override
    public void notifyStopped() {
        control.markStopped();
    }

    @Override
    public void notifyPaused() {
        control.markPaused();
    }

    @Override
    public void notifySuspend(long millis) {
        control.suspendFor(millis);
    }

    @Override
    public void notifyResumed() {
        control.markResumed();
    }
}
