/*
 * Pauses itself the first time isStop is checked after timeoutMillis has passed since markStart,
 * then answers with the base class's stop state.
 */
package com.alterel.scanengin;

import android.os.SystemClock;

class TimeoutController extends TaskController {
    final ScanTaskScheduler bus;
    final TaskRequest task;
    private long startTime;
    private boolean timedOut;
    
    TimeoutController(ScanTaskScheduler bus, TaskRequest task) {
        super();
        
        this.startTime = 0;
        this.timedOut = false;
        
        this.bus = bus;
        this.task = task;
    }
    
    public void markStart() {
        this.startTime = SystemClock.uptimeMillis();
    }
    
    @Override
    public boolean isStop() {
        // Example: timeout 3000 and markStart at uptime 10000; a check at 13000 gives 3000 ≥ 3000,
        // so it pauses once and timedOut blocks repeats.
        if (!timedOut && task.timeoutMillis > 0 && ((SystemClock.uptimeMillis() - this.startTime) >= task.timeoutMillis)) 
        {
            timedOut = true;
            this.markPaused();
        }
        return super.isStop();
    }
}
