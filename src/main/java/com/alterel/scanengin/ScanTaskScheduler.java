/*
 * Starts one background worker that drains the queue and offers three ways to run a request:
 * inline on the worker, on a separate thread joined for a bounded time, or on a separate thread
 * left running under its own timeout. In both threaded modes a per-task controller is added as an
 * observer of the scheduler's controller through ControllerObserverAdapter, so bus-wide stop,
 * pause and resume reach the task; the observer is removed when the join ends or through
 * onTaskFinished.
 */
package com.alterel.scanengin;

import android.os.SystemClock;

import com.alterel.util.ProgressLogger;

public class ScanTaskScheduler extends TaskBus{

    @Override
    public boolean start() {
        // Synchronized so two callers cannot both create a worker; a second call while worker is
        // set returns false. The listener sees the old state and 1 before state changes.
        synchronized (this) {
            if (worker != null) {
                return false;
            }

            controller.markStopped();
            
            worker = new ScanTaskSchedulerWorker(this);
            
            if (listener != null) {
                listener.onStatusChanged(state, 1);
            }
            
            state = 1;
            
            worker.setName("con-taskbus-thread");
            worker.start();
            
            return true;
        }
    }
    
    /**
     * Runs on the calling thread, the worker, with the bus's own controller, so the worker is
     * blocked until scan returns.
     */
    void runTaskSynchronously(TaskRequest request) {
        Thread.currentThread().getId();
        
        String taskName = request.task.getTaskName();
        
        ProgressLogger logger = new ProgressLogger("syncRunTask, "+ taskName);
        
        long startTime = System.currentTimeMillis();
        
        logger.log("start >> " + startTime);
        
        IScanTask task = request.task;
        task.scan(controller);
        
        long elapse = System.currentTimeMillis() - startTime;
        
        logger.log("end << " + elapse + " ms");
    }
    
    
    /**
     * The budget is the request timeout plus time left over from the previous joined task.
     * Example: timeoutMillis 5000 and carry 1000 allow a 6000 ms join; finishing after 2500 ms
     * returns 3500 for the next one, while an expired join returns 0.
     */
    long runTaskWithTimeout(TaskRequest request, long ntask_timeout) 
    {
        TaskController controller = new TaskController();
        
        IScanTask task = request.task;
        
        EssentialTaskThread thread = new EssentialTaskThread(ScanTaskScheduler.this, task, controller);

        // removeObserver is called only for a non-negative index returned here.
        int obvIdx = this.controller.addObserver(new ControllerObserverAdapter(this, controller));

        thread.setName(task.getTaskName());
        thread.start();

        long currentTaskTimeout = request.timeoutMillis + ntask_timeout;
        // holds the start time until the join returns, then the elapsed time
        long usedTaskTimeout = 0;

        try {
            // uptimeMillis does not count deep sleep, so time the device spends asleep does not
            // use up the budget.
            usedTaskTimeout = SystemClock.uptimeMillis();
            
            thread.join(currentTaskTimeout);
            
            usedTaskTimeout = SystemClock.uptimeMillis() - usedTaskTimeout;
        } 
        catch (InterruptedException e) {
            e.printStackTrace();
            usedTaskTimeout = SystemClock.uptimeMillis() - usedTaskTimeout;
        }
        finally {
            long left = currentTaskTimeout - usedTaskTimeout;
            if (left <= 0) {
                left = 0;

                // Only the task's own controller is paused, not the bus's; the thread is not
                // interrupted and keeps running until its scan reacts to that controller.
                controller.markPaused();
            }
            
            if (obvIdx >= 0) {
                this.controller.removeObserver(obvIdx);
            }
            
            ntask_timeout = left;
        }

        return ntask_timeout;
        
    }
    
    
    /**
     * Does not wait for the task; the worker goes straight to the next request. The observer index
     * is handed to ScanTaskRunner, and onTaskFinished takes such an index to remove the observer.
     */
    void runTaskAsync(TaskRequest request) 
    {
        TimeoutController controller = new TimeoutController(ScanTaskScheduler.this, request);
        int obvIdx = ScanTaskScheduler.this.controller.addObserver(
                new ControllerObserverAdapter(ScanTaskScheduler.this, controller));
        ScanTaskRunner thread = new ScanTaskRunner(ScanTaskScheduler.this, request, controller, obvIdx);
        thread.setName(request.task.getTaskName());
        // markStart comes before thread.start so the timeout clock is set before the task can
        // first check isStop.
        controller.markStart();
        thread.start();
    }

    /**
     * A task started by runTaskAsync has ended: its controller stops following the bus.
     */
    void onTaskFinished(int observerIndex) {
        if (observerIndex >= 0) {
            controller.removeObserver(observerIndex);
        }
    }
}
