/*
 * Runs a single scan task on its own thread at the lowest Android priority, handing it the given
 * controller and logging its start time and elapsed milliseconds. runTaskWithTimeout starts this
 * thread and joins it for a limited time; the controller is the only object this thread passes to
 * the scan.
 */
package com.alterel.scanengin;

import com.alterel.util.ProgressLogger;

class EssentialTaskThread extends Thread {
    final ScanTaskScheduler bus; 
    final IScanTask task;
    final TaskController control;
    
    EssentialTaskThread(ScanTaskScheduler bus, IScanTask task, TaskController control){
        super();
        
        this.bus = bus;
        this.task = task;
        this.control = control;
    }
    
    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        
        Thread.currentThread().getId();
        
        String taskName = task.getTaskName();
        
        long startTime = System.currentTimeMillis();
        
        ProgressLogger logger = new ProgressLogger("asyncRunEssentialTask, " + taskName);
        
        logger.log("start >> " + startTime);
        task.scan(control);
        
        long elapse = System.currentTimeMillis() - startTime;
        
        logger.log("end << " + elapse + " ms");
    }
}
