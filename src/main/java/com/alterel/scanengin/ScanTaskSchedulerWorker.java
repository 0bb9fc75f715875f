/*
 * Drains the scheduler queue on a lowest-priority thread, picking a run mode for each request and
 * carrying leftover time from one joined task to the next. When the bus's controller is stopped,
 * the pending request and, if a listener exists, every remaining queued task are reported as
 * skipped. The finally block always notifies the listener of the change to state 2, sets state 2
 * and closes all local string databases, including after an early return.
 */
package com.alterel.scanengin;

import com.alterel.func.cache.LocalStringDBUtil;

class ScanTaskSchedulerWorker extends Thread 
{
    final ScanTaskScheduler bus;
    ScanTaskSchedulerWorker(ScanTaskScheduler bus) {
        super();
        this.bus = bus;
    }

    @Override
    public void run() 
    {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        
        try {
            TaskRequest request;
            
            // Returning here still runs the finally block, so the listener sees state 2 and the
            // databases are closed even when there was nothing to do.
            if (this.bus.queue.isEmpty()) {
                return;
            }
            
            request = this.bus.queue.poll();
            
            // Only runNow requests read and update this carry; inline and async requests leave it
            // as is.
            long ntask_timeout = 0;
            
            // run the queued tasks until the queue is empty or the bus is stopped
            while(request != null) {
                if (request.task == null) {
                    // skip requests without a task
                    request = this.bus.queue.poll();
                    continue;
                }

                // Checked only between tasks, so a task already running is not skipped; the
                // request just polled is reported here and the rest in the finally block.
                if (this.bus.controller.isStop()) {
                    if (this.bus.listener != null) {
                        
                        this.bus.listener.onTaskSkipped(request.task);
                    }
                    
                    break;
                }


                // timeoutMillis ≤ 0 runs inline; a positive timeout with runNow is joined with the
                // carried budget; otherwise the task starts on its own thread and is not awaited.
                if (request.timeoutMillis <= 0) 
                {
                    this.bus.runTaskSynchronously(request);
                }
                else 
                {
                    if (request.runNow) 
                    {
                        ntask_timeout = this.bus.runTaskWithTimeout(request, ntask_timeout);
                    } 
                    else 
                    {
                        this.bus.runTaskAsync(request);
                    }
                }
                
                request = this.bus.queue.poll();
            }
        } finally {
            
            // Without a listener the remaining requests are not polled and stay in the queue;
            // requests without a task are drained without a callback.
            if (!bus.queue.isEmpty() && bus.listener != null)
            {
                TaskRequest tmp = bus.queue.poll();
                while (tmp != null)
                {
                    if (tmp.task != null)
                    {
                        bus.listener.onTaskSkipped(tmp.task);
                    }
                    
                    tmp = bus.queue.poll();
                }
            }
            if (bus.listener != null){
                bus.listener.onStatusChanged(bus.state, 2);
            }
            
            bus.state = 2;
            
            LocalStringDBUtil.getInstance().closeAllDB();
        }
    };
}
